/*
 * Runs the failure callback with -1 as the code, because a failed call has no HTTP status, and
 * with the exception's message.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.Callbacks;

import java.io.IOException;

/** Reports an HTTP call that failed to the native side. */
public class RequestFailureTask implements Runnable {
    private final Callbacks.RequestCallback callback;
    private final IOException error;
    private final Callbacks.Resolver resolver;

    public RequestFailureTask(Callbacks.RequestCallback callback, IOException error, Callbacks.Resolver resolver) {
        this.callback = callback;
        this.error = error;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        callback.onFailure(-1, String.valueOf(error.getMessage()), resolver);
    }
}
