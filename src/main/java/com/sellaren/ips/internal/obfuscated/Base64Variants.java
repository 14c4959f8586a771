/*
 * Four Jackson Base64 encodings, built once at class load. They are MIME with '=' padding and
 * 76-character lines, the same without line breaks, PEM with 64-character lines, and a URL-safe
 * alphabet with no padding and no line breaks.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.Base64Variant;

public final class Base64Variants {


    private static final String STD_BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public final static Base64Variant mimeNoLinefeeds;
    public static final Base64Variant mime;
    public static final Base64Variant pem;
    public static final Base64Variant urlSafe;

    static {
        mime = new Base64Variant("MIME", STD_BASE64_ALPHABET, true, '=', 76); // 76 == 19 quads
        // Copies MIME's alphabet and padding; a line length of Integer.MAX_VALUE means output is
        // never wrapped in practice.
        mimeNoLinefeeds = new Base64Variant(mime, "MIME-NO-LINEFEEDS", Integer.MAX_VALUE);
        pem = new Base64Variant(mime, "PEM", true, '=', 64);
        // URL-safe alphabet: '+' and '/' are replaced by '-' and '_'
        StringBuilder sb = new StringBuilder(STD_BASE64_ALPHABET);
        sb.setCharAt(sb.indexOf("+"), '-');
        sb.setCharAt(sb.indexOf("/"), '_');
        // Without padding, one input byte encodes to two characters rather than two characters
        // plus "==".
        urlSafe = new Base64Variant("MODIFIED-FOR-URL", sb.toString(), false, '\0', Integer.MAX_VALUE);
    }

    public static Base64Variant getMimeNoLinefeeds() {
        return mimeNoLinefeeds;
    }
}
