package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.IndexedValue;

/**
 * The Kotlin collection functions the product calls; each hands on to
 * kotlin.collections.CollectionsKt, except those that build this package's Pair.
 */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> List<T> emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    /** The size of a collection, else the default. */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** A new list with element after the collection's elements. */
    public static <T> List<T> plus(Collection<? extends T> collection, T element) {
        return kotlin.collections.CollectionsKt.plus(collection, element);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(iterable, comparator);
    }

    /** With default arguments: bit i of mask set means argument i+1 takes its default. */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        return kotlin.collections.CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static <T> List<T> takeLast(List<? extends T> list, int count) {
        return kotlin.collections.CollectionsKt.takeLast(list, count);
    }

    public static double[] toDoubleArray(Collection<Double> collection) {
        return kotlin.collections.CollectionsKt.toDoubleArray(collection);
    }

    /** The elements of the first not in the second, as a set. */
    public static <T> Set<T> subtract(Iterable<? extends T> iterable, Iterable<? extends T> other) {
        return kotlin.collections.CollectionsKt.subtract(iterable, other);
    }

    /** Throws on an empty list. */
    public static <T> T first(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.first(list);
    }

    /** The collection's elements, then the others, in a new list. */
    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return kotlin.collections.CollectionsKt.plus(collection, elements);
    }

    public static <T> List<T> toMutableList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toMutableList(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    public static <T> Iterable<IndexedValue<T>> withIndex(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.withIndex(iterable);
    }

    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.distinct(iterable);
    }

    /** Each element paired with the one after it. */
    public static <T> List<Pair<T, T>> zipWithNext(Iterable<? extends T> iterable) {
        List<Pair<T, T>> pairs = new ArrayList<>();
        Iterator<? extends T> iterator = iterable.iterator();
        if (iterator.hasNext()) {
            T previous = iterator.next();
            while (iterator.hasNext()) {
                T next = iterator.next();
                pairs.add(new Pair<>(previous, next));
                previous = next;
            }
        }
        return pairs;
    }

    /** Raw List, so that the callers' casts to lists of their own element types compile. */
    @SuppressWarnings("rawtypes")
    public static List listOf(Object... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }

    public static boolean any(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.any(iterable);
    }
}
