package com.alrirex.android.sdk._internal;

/** The HTTP client the engine serves the native side's requests with. */
public class HttpClient {
    public interface EventListener {
    }

    public interface EventListenerFactory {
        EventListener create(HttpCall call);
    }

    public EventListenerFactory eventListenerFactory = call -> new EventListener() {
    };
}
