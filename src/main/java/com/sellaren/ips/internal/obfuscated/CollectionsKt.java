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

    /** emptyList */
    public static <T> List<T> a() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    /** collectionSizeOrDefault: the size of a collection, else the default. */
    public static <T> int a(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** plus: a new list with element after the collection's elements. */
    public static <T> List<T> a(Collection<? extends T> collection, T element) {
        return kotlin.collections.CollectionsKt.plus(collection, element);
    }

    /** sortedWith */
    public static <T> List<T> a(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(iterable, comparator);
    }

    /** joinToString with default arguments: bit i of mask set means argument i+1 takes its default. */
    public static <T> String a(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        return kotlin.collections.CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** takeLast */
    public static <T> List<T> b(List<? extends T> list, int count) {
        return kotlin.collections.CollectionsKt.takeLast(list, count);
    }

    /** toDoubleArray */
    public static double[] b(Collection<Double> collection) {
        return kotlin.collections.CollectionsKt.toDoubleArray(collection);
    }

    /** subtract: the elements of the first not in the second, as a set. */
    public static <T> Set<T> c(Iterable<? extends T> iterable, Iterable<? extends T> other) {
        return kotlin.collections.CollectionsKt.subtract(iterable, other);
    }

    /** first; throws on an empty list. */
    public static <T> T d(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.first(list);
    }

    /** plus: the collection's elements, then the others, in a new list. */
    public static <T> List<T> d(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return kotlin.collections.CollectionsKt.plus(collection, elements);
    }

    /** toMutableList */
    public static <T> List<T> e(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toMutableList(iterable);
    }

    /** toSet */
    public static <T> Set<T> g(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    /** withIndex */
    public static <T> Iterable<IndexedValue<T>> h(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.withIndex(iterable);
    }

    /** distinct */
    public static <T> List<T> i(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.distinct(iterable);
    }

    /** zipWithNext: each element paired with the one after it. */
    public static <T> List<Pair<T, T>> l(Iterable<? extends T> iterable) {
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
