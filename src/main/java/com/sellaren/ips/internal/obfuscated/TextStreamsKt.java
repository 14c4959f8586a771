package com.sellaren.ips.internal.obfuscated;

import java.io.Reader;

/**
 * Hands on to kotlin.io.TextStreamsKt.
 */
public final class TextStreamsKt {
    private TextStreamsKt() {
    }

    /** readText: the rest of the reader; the reader is not closed. */
    public static String a(Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }
}
