package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Kotlin map functions the product calls, over this package's Pair.
 */
public final class MapsKt {
    private MapsKt() {
    }

    /** A later pair with the same key replaces an earlier one; pair order is kept. */
    public static <K, V> Map<K, V> toMap(List<? extends Pair<? extends K, ? extends V>> pairs) {
        Map<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.size()));
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    /** The initial capacity a hash map needs for the expected number of entries. */
    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    /** The entries as (key, value) pairs. */
    public static <K, V> List<Pair<K, V>> toList(Map<? extends K, ? extends V> map) {
        List<Pair<K, V>> pairs = new ArrayList<>(map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !map.isEmpty();
    }
}
