package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.Callbacks;

import java.io.IOException;

/** Reports a response body that could not be read to the native side, as a failed request. */
public class IoFailureTask extends RequestFailureTask {
    public IoFailureTask(Callbacks.RequestCallback callback, IOException error, Callbacks.Resolver resolver) {
        super(callback, error, resolver);
    }
}
