package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.Sdk;

/** After a failed native init the engine cannot position: its clients are told it is out of service. */
public class SdkInitFailureTask implements Runnable {
    private final SdkEngine.NativeCallbacks callbacks;

    public SdkInitFailureTask(SdkEngine.NativeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        SdkLogger.instance.warn("IACore", "native init failed");
        callbacks.onAvailability(Sdk.Availability.OUT_OF_SERVICE);
    }
}
