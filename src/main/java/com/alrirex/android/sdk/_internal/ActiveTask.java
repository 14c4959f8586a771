package com.alrirex.android.sdk._internal;

/** Tells the native side whether the app is active. */
public class ActiveTask implements Runnable {
    private final SdkEngine engine;
    private final boolean active;

    public ActiveTask(SdkEngine engine, boolean active) {
        this.engine = engine;
        this.active = active;
    }

    @Override
    public void run() {
        engine.sdk.setActive(active);
    }
}
