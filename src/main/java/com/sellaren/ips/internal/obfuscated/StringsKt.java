package com.sellaren.ips.internal.obfuscated;

/**
 * Hands on to kotlin.text.StringsKt.
 */
public final class StringsKt {
    private StringsKt() {
    }

    /** Two nulls are equal; ignoreCase compares without regard to case. */
    public static boolean equals(String first, String second, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(first, second, ignoreCase);
    }
}
