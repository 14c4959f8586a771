package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The scheduler that map loading is moved to. It runs actions on one background thread, in the
 * order they are scheduled, so the thread that emits (a BLE scan, a download) never waits on
 * file reading.
 */
public final class Schedulers {
    private static final Scheduler BACKGROUND = new Scheduler(Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Schedulers-background");
        thread.setDaemon(true);
        return thread;
    }));

    private Schedulers() {
    }

    public static Scheduler io() {
        return BACKGROUND;
    }

    public static final class Scheduler {
        private final ExecutorService executor;

        Scheduler(ExecutorService executor) {
            this.executor = executor;
        }

        /** A new worker; its actions run on this scheduler's thread. */
        public Worker createWorker() {
            return new Worker(executor);
        }
    }

    /** Schedules actions; unsubscribing it drops those that have not run yet. */
    public static final class Worker implements Subscription2 {
        private final ExecutorService executor;
        private volatile boolean unsubscribed;

        Worker(ExecutorService executor) {
            this.executor = executor;
        }

        /** Runs the action on the scheduler's thread unless it is unsubscribed before it runs. */
        public Subscription2 schedule(final Action0 action) {
            final AtomicBoolean cancelled = new AtomicBoolean();
            executor.execute(() -> {
                if (!unsubscribed && !cancelled.get()) {
                    action.call();
                }
            });
            return () -> cancelled.set(true);
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
        }
    }
}
