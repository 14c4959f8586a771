package com.sellaren.ips.internal.obfuscated;

/**
 * The receiver comes first and is named $this$addSuppressed in its check message.
 */
class ThrowablesKt {public static final void addSuppressed(Throwable throwable, Throwable exception) {
    Intrinsics.b(throwable, "$this$addSuppressed");
    Intrinsics.b(exception, "exception");
    PlatformImplementations.a.a(throwable, exception);
}
}
