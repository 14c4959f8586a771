package com.sellaren.ips.internal.obfuscated;

/**
 * A handle on something that delivers events (an Observable subscription, a scheduled action, a
 * listener-list entry). unsubscribe stops the deliveries; calling it again does nothing.
 */
public interface Subscription2 {
    void unsubscribe();
}
