package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

public interface GelfEncoder {

    interface Callback {
        void call() throws Exception;
    }

    /**
     * Checked exceptions from callback.call can pass out of encode, since both declare Exception.
     */
    void encode(Callback callback, int bufferLength, AtomicBoolean running) throws Exception;
}
