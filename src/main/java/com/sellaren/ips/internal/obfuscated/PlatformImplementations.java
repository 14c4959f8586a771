package com.sellaren.ips.internal.obfuscated;

/**
 * The platform hooks ThrowablesKt calls through the shared instance a.
 */
public class PlatformImplementations {
    public static final PlatformImplementations a = new PlatformImplementations();

    /** addSuppressed: records exception as suppressed by cause. */
    public void a(Throwable cause, Throwable exception) {
        kotlin.ExceptionsKt.addSuppressed(cause, exception);
    }
}
