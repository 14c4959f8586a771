package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

/**
 * Lazy without any lock (LazyThreadSafetyMode.NONE): for use from one thread only. If the
 * initializer throws, the next getValue runs it again.
 */
final class UnsafeLazyImpl<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> initializer;
    private Object value;

    UnsafeLazyImpl(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
    }

    public T getValue() {
        if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
            this.value = this.initializer.invoke();
            this.initializer = null;
        }
        return (T) this.value;
    }
}
