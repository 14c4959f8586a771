/*
 * When run, hands the response status code to the native request callback along with a message
 * built from it; for example, code 404 gives onFailure(404, "HTTP 404", resolver).
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.Callbacks;

/** Reports a non-2xx HTTP response to the native side. */
public class HttpFailureTask implements Runnable {
    private final Callbacks.RequestCallback callback;
    private final HttpResponse response;
    private final Callbacks.Resolver resolver;

    public HttpFailureTask(Callbacks.RequestCallback callback, HttpResponse response, Callbacks.Resolver resolver) {
        this.callback = callback;
        this.response = response;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        callback.onFailure(response.code, "HTTP " + response.code, resolver);
    }
}
