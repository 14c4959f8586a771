package com.sellaren.ips.internal.obfuscated;

/** How keys or values are compared: the default is equals/hashCode. */
public final class Equivalence<T> {
    private static final Equivalence<Object> DEFAULT = new Equivalence<>();

    private Equivalence() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Equivalence<T> defaultEquivalence() {
        return (Equivalence<T>) DEFAULT;
    }

    @Override
    public String toString() {
        return "defaultEquivalence";
    }
}
