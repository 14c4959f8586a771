package com.alrirex.android.sdk._internal;

/** Tells the native side whether the service connection is up, and when it is next tried. */
public class StatusChangeTask implements Runnable {
    private final SdkEngine engine;
    private final boolean connected;
    private final int nextAttemptMs;

    public StatusChangeTask(SdkEngine engine, boolean connected, int nextAttemptMs) {
        this.engine = engine;
        this.connected = connected;
        this.nextAttemptMs = nextAttemptMs;
    }

    @Override
    public void run() {
        engine.sdk.setConnectionStatus(connected, nextAttemptMs);
    }
}
