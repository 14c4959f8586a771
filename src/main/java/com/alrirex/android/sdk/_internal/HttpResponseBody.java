/*
 * Wraps the response stream: bytes() reads it to the end, and source() exposes it only as a
 * Closeable for closing.
 */
package com.alrirex.android.sdk._internal;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** A response body read from its stream. */
public class HttpResponseBody {
    private final InputStream source;

    public HttpResponseBody(InputStream source) {
        this.source = source;
    }

    public byte[] bytes() throws IOException {
        // This consumes the stream, so a second call returns an empty array.
        return source.readAllBytes();
    }

    public Closeable source() {
        return source;
    }
}
