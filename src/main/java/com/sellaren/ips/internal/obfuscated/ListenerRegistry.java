/*
 * Keeps listeners of one type in a ListenerList. subscribe returns a public Subscription that
 * wraps the handle produced by the list's add, and subclasses broadcast to all listeners through
 * addCallback.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Subscription;

public abstract class ListenerRegistry<TListener>
{
    private final ListenerList<TListener> listeners;
    
    public ListenerRegistry() {
        this.listeners = new ListenerList<TListener>();
    }
    
    public final Subscription subscribe(final TListener t) {
        return SubscriptionsKt.toSubscription(this.listeners.add(t));
    }
    
    /**
     * Calls the function with each registered listener.
     */
    protected final void addCallback(final Function1<? super TListener, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "f");
        // f is wrapped in CallbackAdapter so forEach receives a Function1 that runs f and yields
        // Unit.INSTANCE.
        this.listeners.forEach((Function1)new CallbackAdapter(function1));
    }
}
