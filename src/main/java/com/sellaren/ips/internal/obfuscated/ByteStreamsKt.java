package com.sellaren.ips.internal.obfuscated;

import java.io.InputStream;

/**
 * Hands on to kotlin.io.ByteStreamsKt.
 */
public final class ByteStreamsKt {
    private ByteStreamsKt() {
    }

    /** readBytes: the rest of the stream; the stream is not closed. */
    public static byte[] a(InputStream stream) {
        return kotlin.io.ByteStreamsKt.readBytes(stream);
    }
}
