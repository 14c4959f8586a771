package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;

/**
 * A source of events. Nothing happens until something subscribes: each subscribe hands a new
 * subscriber to the source's {@link OnSubscribe}, which starts delivering to it.
 */
public class Observable<T> {

    /** Starts delivering to the subscriber (a {@link Subscriber}) it is given. */
    public interface OnSubscribe<T> {
        void call(Object subscriber);
    }

    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    /** An Observable that runs onSubscribe for every subscriber. */
    @NotNull
    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    /** The consumer receives every event until the returned subscription is unsubscribed. */
    @NotNull
    public final Subscription2 subscribe(final Consumer<? super T> consumer) {
        Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                if (!isUnsubscribed()) {
                    consumer.accept(t);
                }
            }
        };
        onSubscribe.call(subscriber);
        return subscriber;
    }

    /**
     * Events are handed on from the scheduler's thread, in order, one worker per subscriber.
     * Unsubscribing drops the events not yet delivered.
     */
    @NotNull
    public final Observable<T> observeOn(final Schedulers.Scheduler scheduler) {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(Object o) {
                @SuppressWarnings("unchecked")
                final Subscriber<T> child = (Subscriber<T>) o;
                final Schedulers.Worker worker = scheduler.createWorker();
                child.add(worker);
                child.add(subscribe(new Consumer<T>() {
                    @Override
                    public void accept(final T t) {
                        worker.schedule(new Action0() {
                            @Override
                            public void call() {
                                child.onNext(t);
                            }
                        });
                    }
                }));
            }
        });
    }

    /** Every event passed through the function. */
    @NotNull
    public final <R> Observable<R> map(final kotlin.jvm.functions.Function1<? super T, ? extends R> function) {
        return create(new OnSubscribe<R>() {
            @Override
            public void call(Object o) {
                @SuppressWarnings("unchecked")
                final Subscriber<R> child = (Subscriber<R>) o;
                child.add(subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        child.onNext(function.invoke(t));
                    }
                }));
            }
        });
    }

    /**
     * One subscription to this Observable shared by all subscribers: made when the first one
     * subscribes, ended when the last one leaves.
     */
    @NotNull
    public final Observable<T> share() {
        return create(new Shared<>(this));
    }

    private static final class Shared<T> implements OnSubscribe<T> {
        private final Observable<T> source;
        private final Subject<T> hub = Subject.create();
        private int count;
        private Subscription2 upstream;

        Shared(Observable<T> source) {
            this.source = source;
        }

        @Override
        public void call(Object o) {
            @SuppressWarnings("unchecked")
            final Subscriber<T> child = (Subscriber<T>) o;
            synchronized (this) {
                child.add(hub.subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        child.onNext(t);
                    }
                }));
                if (count++ == 0) {
                    upstream = source.subscribe(new Consumer<T>() {
                        @Override
                        public void accept(T t) {
                            hub.onNext(t);
                        }
                    });
                }
            }
            child.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    synchronized (Shared.this) {
                        if (--count == 0) {
                            upstream.unsubscribe();
                            upstream = null;
                        }
                    }
                }
            }));
        }
    }
}
