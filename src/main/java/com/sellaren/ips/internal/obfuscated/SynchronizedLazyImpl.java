/*
 * Lazy value whose initializer runs under a lock, with double-checked reading of a volatile field.
 * Once the value is set, callers read it without locking. The first caller to find it unset takes
 * the lock and checks again. It then runs the initializer, stores the result and drops the
 * initializer.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    private volatile Object value;
    private Function0<? extends T> initializer;
    private final Object lock;

    public T getValue() {
        Object currentValue = this.value;
        if (currentValue != UNINITIALIZED_VALUE.INSTANCE) {
            return (T)currentValue;
        } else {
            Object result;
            synchronized(this.lock) {
                result = this.value;
                // Second check inside the lock, since another thread may have stored the value
                // while this one waited.
                if (result == UNINITIALIZED_VALUE.INSTANCE) {
                    Function0<? extends T> currentInitializer = this.initializer;
                    if (currentInitializer == null) {
                        Intrinsics.throwNpe();
                    }

                    // If the initializer throws, value stays unset and initializer is kept, so a
                    // later call runs it again.
                    result = currentInitializer.invoke();
                    this.value = result;
                    // Cleared only after value is stored, so the null check above is never reached
                    // by a thread that sees value unset.
                    this.initializer = (Function0)null;
                }
            }

            return (T)result;
        }
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // Without a given lock the instance itself is the lock, so outside code synchronizing on
        // it contends with getValue.
        this.lock = (Object)(lock != null ? lock : this);
    }

    // Default-argument constructor: bit 2 of the mask means no lock was given.
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int defaultsMask, DefaultConstructorMarker marker) {
        this(initializer, (defaultsMask & 2) != 0 ? null : lock);
    }
}
