package com.alrirex.android.sdk._internal;

/** Completes a native delay on the engine thread. */
public class DelayTask implements Runnable {
    private final SdkEngine engine;
    private final Runnable callback;

    public DelayTask(SdkEngine engine, Runnable callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
