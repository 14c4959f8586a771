/*
 * Checks the Kotlin runtime helpers the product calls from Java: null checks against data-class
 * equality, inclusive integer ranges, lazy values, and collection helpers such as zipWithNext,
 * withIndex, subtract and toMap. It also checks Md5Hasher against the platform MD5 digest of a
 * temporary file. Each test stands alone and shares no state.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The renamed Kotlin runtime that the product's compiled-Kotlin code rests on. */
@RunWith(RobolectricTestRunner.class)
public class KotlinRuntimeTest {

    @Test
    public void nullChecksThrowWhileEqualityOnlyCompares() {
        // MapUpdateResult compares String version ids, the call that once bound to the null check.
        assertTrue(new MapUpdateResult.Downloaded("v1").equals(new MapUpdateResult.Downloaded("v1")));
        assertFalse(new MapUpdateResult.Downloaded("v1").equals(new MapUpdateResult.Downloaded("v2")));
        // Two instances that both hold null versions are equal, so equals must not null-check its
        // fields.
        assertTrue(new MapUpdateResult.Downloaded(null).equals(new MapUpdateResult.Downloaded(null)));
        // Passing a null initializer throws at once rather than when the value is first read.
        assertThrows(IllegalArgumentException.class, () -> LazyKt.lazy((Function0<Object>) null));
        assertThrows(IllegalStateException.class, () -> Intrinsics.checkExpressionValueIsNotNull(null, "value"));
    }

    @Test
    public void intRangeIncludesBothEnds() {
        List<Integer> codes = new ArrayList<>();
        Iterator<Integer> it = new IntRange(201, 299).iterator();
        while (it.hasNext()) {
            // The cast to IntIterator lets nextInt return ints without boxing.
            codes.add(((IntIterator) it).nextInt());
        }
        // 201 to 299 with both ends included is 299 − 201 + 1 = 99 codes.
        assertEquals(99, codes.size());
        assertEquals(201, (int) codes.get(0));
        assertEquals(299, (int) codes.get(98));
        // A range whose start is above its end yields nothing.
        assertFalse(new IntRange(5, 4).iterator().hasNext());
    }

    @Test
    public void unsynchronizedLazyRunsItsInitializerOnceAndAgainAfterAFailure() {
        int[] runs = {0};
        // Mode NONE has no locking, so this checks only retry and caching, not thread safety.
        Lazy<String> lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
            if (runs[0]++ == 0) {
                throw new IllegalStateException("first load fails");
            }
            return "map";
        });
        // The first call throws, and nothing is cached, so the next call runs the initializer
        // again.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("map", lazy.getValue());
        assertEquals("map", lazy.getValue());
        // Two runs: the failed one and the successful one; the third getValue is served from the
        // cached value.
        assertEquals(2, runs[0]);
    }

    @Test
    public void polygonSidesAreConsecutivePairsWithTheirIndex() {
        // Three points give two consecutive pairs, (a,b) at 0 and (b,c) at 1.
        Iterator<IndexedValue<Pair<String, String>>> sides =
                CollectionsKt.withIndex(CollectionsKt.zipWithNext(Arrays.asList("a", "b", "c"))).iterator();
        IndexedValue<Pair<String, String>> first = sides.next();
        IndexedValue<Pair<String, String>> second = sides.next();
        assertFalse(sides.hasNext());
        assertEquals(0, first.getIndex());
        assertEquals(new Pair<>("a", "b"), first.getValue());
        assertEquals(1, second.getIndex());
        assertEquals(new Pair<>("b", "c"), second.getValue());
        // One element has no neighbour, so there are no pairs.
        assertTrue(CollectionsKt.zipWithNext(Arrays.asList("a")).isEmpty());
    }

    @Test
    public void zoneSetsAndMapsFollowKotlinRules() {
        Set<String> outside = CollectionsKt.subtract(Arrays.asList("z1", "z2", "z3"), Arrays.asList("z2"));
        // The result keeps the order of the first list, which the List comparison depends on.
        assertEquals(Arrays.asList("z1", "z3"), new ArrayList<>(outside));
        // A later pair with the same key replaces the earlier one.
        Map<String, Integer> zones = MapsKt.toMap(Arrays.asList(TuplesKt.to("g1", 1), TuplesKt.to("g2", 2), TuplesKt.to("g1", 3)));
        // Three pairs with one repeated key give two entries.
        assertEquals(2, zones.size());
        assertEquals(3, (int) zones.get("g1"));
    }

    @Test
    public void mapFileMd5IsCheckedOverEveryBlockIgnoringCase() throws Exception {
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            // The cast wraps every 256 bytes, so the content repeats 0..255 and then a partial
            // run.
            content[i] = (byte) i;
        }
        File file = File.createTempFile("map", ".slrt1");
        Files.write(file.toPath(), content);
        // Upper-case hex, zero-padded to 32 characters, so verify has to accept upper-case digits.
        String expected = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        assertTrue(Md5Hasher.INSTANCE.verify(expected, file));
        // Dropping the first digit and appending 0 keeps 32 characters but changes the digest
        // text, so verify must reject it.
        assertFalse(Md5Hasher.INSTANCE.verify(expected.substring(1) + "0", file));
        file.delete();
    }
}
