package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

/** Subscription factory. */
public final class Subscriptions {
    private Subscriptions() {
    }

    /** A subscription that runs the action on its first unsubscribe. */
    public static Subscription2 create(final Action0 action) {
        final AtomicBoolean done = new AtomicBoolean();
        return new Subscription2() {
            @Override
            public void unsubscribe() {
                if (done.compareAndSet(false, true)) {
                    action.call();
                }
            }
        };
    }
}
