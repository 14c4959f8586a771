package com.alrirex.android.sdk._internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The HTTP client the engine serves the native side's requests with: calls run on its own threads. */
public class HttpClient {
    public interface EventListener {
    }

    public interface EventListenerFactory {
        EventListener create(HttpCall call);
    }

    public EventListenerFactory eventListenerFactory = call -> new EventListener() {
    };

    /** Runs enqueued calls; its threads do not keep the process alive. */
    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "IAHttp");
        thread.setDaemon(true);
        return thread;
    });
}
