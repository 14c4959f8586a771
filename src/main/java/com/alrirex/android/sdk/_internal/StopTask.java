/*
 * When run, calls stop on the engine's native sdk object; the task holds nothing but the engine.
 */
package com.alrirex.android.sdk._internal;

/** Stops native positioning. */
public class StopTask implements Runnable {
    private final SdkEngine engine;

    public StopTask(SdkEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.sdk.stop();
    }
}
