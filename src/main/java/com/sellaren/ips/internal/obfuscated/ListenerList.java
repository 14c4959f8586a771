package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added. Adding, removing and notifying may happen on different
 * threads; a notification goes to the listeners present when it starts.
 */
public final class ListenerList<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    /** The returned subscription removes the listener again. */
    public Subscription2 add(final T listener) {
        listeners.add(listener);
        return new Subscription2() {
            @Override
            public void unsubscribe() {
                remove(listener);
            }
        };
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    /** Calls the function with each listener; its result is ignored. */
    public void forEach(kotlin.jvm.functions.Function1<? super T, ?> function) {
        for (T listener : listeners) {
            function.invoke(listener);
        }
    }
}
