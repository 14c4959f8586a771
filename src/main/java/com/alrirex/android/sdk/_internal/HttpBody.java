/*
 * Pairs a content type with body bytes for an HTTP request; create stores the array as given,
 * without copying it.
 */
package com.alrirex.android.sdk._internal;

/** A request body with its content type. */
public class HttpBody {
    public final ContentType contentType;
    public final byte[] bytes;

    private HttpBody(ContentType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static HttpBody create(ContentType contentType, byte[] bytes) {
        return new HttpBody(contentType, bytes);
    }
}
