/*
 * Wraps a header value string: parse stores it unchanged, without checking it or splitting out
 * parameters.
 */
package com.alrirex.android.sdk._internal;

/** A Content-Type header value. */
public class ContentType {
    public final String value;

    private ContentType(String value) {
        this.value = value;
    }

    public static ContentType parse(String value) {
        return new ContentType(value);
    }
}
