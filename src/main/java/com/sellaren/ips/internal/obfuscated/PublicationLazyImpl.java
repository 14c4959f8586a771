/*
 * Lazy value where several threads may run the initializer at once, but the first result stored
 * wins and every caller then gets that one value. The value field starts as the
 * UNINITIALIZED_VALUE sentinel and is set by compare-and-set through a field updater, so no lock
 * is held while the initializer runs.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

final class PublicationLazyImpl<T> implements Lazy<T>, Serializable {
    private volatile Function0<? extends T> initializer;
    // Looked up by name in valueUpdater.
    private volatile Object value;
    private final Object uninitialized;
    public static final PublicationLazyImpl.Companion Companion = new PublicationLazyImpl.Companion((DefaultConstructorMarker)null);
    private static final AtomicReferenceFieldUpdater<PublicationLazyImpl, Object> valueUpdater;

    public T getValue() {
        Object value = this.value;
        if (value != UNINITIALIZED_VALUE.INSTANCE) {
            return (T)value;
        } else {
            Function0<? extends T> currentInitializer = this.initializer;
            if (currentInitializer != null) {
                T newValue = currentInitializer.invoke();
                // A thread that loses the race throws away its own result and falls through to
                // read the winner's value.
                if (valueUpdater.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                    // Only the winning thread clears initializer. A thread that then finds it null
                    // just reads value.
                    this.initializer = (Function0)null;
                    return newValue;
                }
            }

            // Also reached when initializer is already null, because the winner stores value
            // before clearing initializer.
            return (T)this.value;
        }
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public String toString() {
        // toString never triggers the initializer; an unset value prints a fixed message.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public PublicationLazyImpl(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.uninitialized = UNINITIALIZED_VALUE.INSTANCE;
    }

    static {
        valueUpdater = AtomicReferenceFieldUpdater.newUpdater(PublicationLazyImpl.class, Object.class, "value");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
