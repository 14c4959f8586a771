package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.io.CharTypes;

/** Escaping of text for JSON strings. */
public final class JsonWriter2 {

    private JsonWriter2() {
    }

    /** Appends the text JSON-escaped, without quotes. */
    public static void appendEscaped(StringBuilder sb, String text) {
        CharTypes.appendQuoted(sb, text);
    }
}
