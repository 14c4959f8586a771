/*
 * Posting abstraction; AbstractPositioningApi sends every listener notification through its post
 * method.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MainThreadHandler {
    void post(Function0<Unit> action);

    void postDelayed(long delay, Function0<Unit> action);

    void postToFront(Function0<Unit> action);
}
