/*
 * Declares encoders that turn a GelfMessage into wire bytes, plus a callback-driven variant that
 * takes a buffer length and a shared running flag.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

public interface GelfEncoder {

    interface Callback {
        void call() throws Exception;
    }

    void encode(Callback callback, int bufferLength, AtomicBoolean running) throws Exception;

    /** The message in the encoder's wire format. */
    byte[] encode(GelfMessage message) throws Exception;
}
