package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiving end of one subscription. The source adds what it must undo when the subscription
 * ends (a registered receiver, an upstream subscription) with {@link #add(Subscription2)}.
 */
public abstract class Subscriber<T> implements Observer<T>, Subscription2 {
    private final List<Subscription2> resources = new ArrayList<>();
    private volatile boolean unsubscribed;

    /** Adds a resource that is unsubscribed with this subscriber; at once if it already ended. */
    public final void add(Subscription2 resource) {
        synchronized (this) {
            if (!unsubscribed) {
                resources.add(resource);
                return;
            }
        }
        resource.unsubscribe();
    }

    final boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public final void unsubscribe() {
        List<Subscription2> ended;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            ended = new ArrayList<>(resources);
            resources.clear();
        }
        for (Subscription2 resource : ended) {
            resource.unsubscribe();
        }
    }
}
