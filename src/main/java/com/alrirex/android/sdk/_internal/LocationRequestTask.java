/*
 * Runnable that, when run, asks the engine's native sdk to start positioning in the mode it was
 * built with.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk._internal.nativesdk.PositioningMode;

/** Starts native positioning in a mode. */
public class LocationRequestTask implements Runnable {
    private final SdkEngine engine;
    private final PositioningMode mode;
    private final IALocationRequest request;

    public LocationRequestTask(SdkEngine engine, PositioningMode mode, IALocationRequest request) {
        this.engine = engine;
        this.mode = mode;
        this.request = request;
    }

    @Override
    public void run() {
        // engine.sdk is read at run time, not at construction, so it must be set before this runs.
        engine.sdk.startPositioning(mode);
    }
}
