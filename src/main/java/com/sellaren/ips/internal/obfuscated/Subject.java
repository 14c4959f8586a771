package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * An Observable that its owner pushes events into: onNext hands each event, on the caller's
 * thread, to every current subscriber. After onError it delivers nothing more.
 */
public class Subject<T> extends Observable<T> implements Observer<T> {
    private final Subscribers<T> subscribers;

    private Subject(Subscribers<T> subscribers) {
        super(subscribers);
        this.subscribers = subscribers;
    }

    @NotNull
    public static <T> Subject<T> create() {
        return new Subject<>(new Subscribers<T>());
    }

    @Override
    public void onNext(T t) {
        if (subscribers.terminated) {
            return;
        }
        for (Subscriber<T> subscriber : subscribers.list) {
            subscriber.onNext(t);
        }
    }

    /** Ends the subject: every subscription ends and later events are dropped. */
    public void onError(Throwable error) {
        subscribers.terminated = true;
        for (Subscriber<T> subscriber : subscribers.list) {
            subscriber.unsubscribe();
        }
    }

    private static final class Subscribers<T> implements Observable.OnSubscribe<T> {
        final List<Subscriber<T>> list = new CopyOnWriteArrayList<>();
        volatile boolean terminated;

        @Override
        public void call(Object o) {
            @SuppressWarnings("unchecked")
            final Subscriber<T> subscriber = (Subscriber<T>) o;
            if (terminated) {
                subscriber.unsubscribe();
                return;
            }
            list.add(subscriber);
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    list.remove(subscriber);
                }
            }));
        }
    }
}
