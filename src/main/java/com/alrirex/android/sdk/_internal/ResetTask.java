package com.alrirex.android.sdk._internal;

/** Resets the native side's position state. */
public class ResetTask implements Runnable {
    private final SdkEngine engine;

    public ResetTask(SdkEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.sdk.reset();
    }
}
