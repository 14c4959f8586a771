/*
 * Runnable that, when run, calls the engine's native sdk requestOrientation with no arguments.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAOrientationRequest;

/** Carries an orientation request to the native side. */
public class OrientationTask implements Runnable {
    private final SdkEngine engine;
    private final IAOrientationRequest request;

    public OrientationTask(SdkEngine engine, IAOrientationRequest request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task, and engine.sdk must be set by then.
        engine.sdk.requestOrientation();
    }
}
