/*
 * Runnable that holds a PlatformLocation and turns it into native location input only when run.
 */
package com.alrirex.android.sdk._internal;

/** Feeds one platform location fix to the native side. */
public class OnLocation2Task implements Runnable {
    private final SdkEngine engine;
    private final PlatformLocation location;

    public OnLocation2Task(SdkEngine engine, PlatformLocation location) {
        this.engine = engine;
        this.location = location;
    }

    @Override
    public void run() {
        // Uses the same conversion as LocationTask, without the step from IALocation.
        engine.sdk.addLocationInput(SdkEngine.toLocationInput(location));
    }
}
