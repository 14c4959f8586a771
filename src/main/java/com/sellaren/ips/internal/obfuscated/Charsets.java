package com.sellaren.ips.internal.obfuscated;

import java.nio.charset.Charset;

/**
 * The charsets the product names, from kotlin.text.Charsets: a is UTF-8, e is US-ASCII.
 */
public final class Charsets {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
    public static final Charset e = kotlin.text.Charsets.US_ASCII;

    private Charsets() {
    }
}
