package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;

/**
 * Kotlin's use { } ending; hands on to kotlin.io.CloseableKt.
 */
public final class CloseableKt {
    private CloseableKt() {
    }

    /**
     * Closes closeable (if not null). A failure of close is added as suppressed to cause, or
     * thrown when cause is null.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
