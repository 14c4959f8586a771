/*
 * Factory methods that wrap an initializer in a Lazy implementation chosen by thread-safety mode.
 * LazyModeSwitchMapping maps each mode to case 1, 2 or 3, and each case picks one implementation.
 * The one-argument form always builds the synchronized kind.
 */
package com.sellaren.ips.internal.obfuscated;

class LazyKt {
    public static final <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        Object lazyImpl;
        switch(LazyModeSwitchMapping.$EnumSwitchMapping$0[mode.ordinal()]) {
            case 1:
                // Mask 2 marks the lock as not given, so the lazy locks on itself.
                lazyImpl = new SynchronizedLazyImpl(initializer, (Object)null, 2, (DefaultConstructorMarker)null);
                break;
            case 2:
                lazyImpl = (Lazy)(new PublicationLazyImpl(initializer));
                break;
            case 3:
                lazyImpl = (Lazy)(new UnsafeLazyImpl(initializer));
                break;
            default:
                // Reached only by a mode with no table entry, whose slot stays 0.
                throw new UnreachableBranchException();
        }

        return (Lazy)lazyImpl;
    }

    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        return (Lazy)(new SynchronizedLazyImpl(initializer, (Object)null, 2, (DefaultConstructorMarker)null));
    }
}
