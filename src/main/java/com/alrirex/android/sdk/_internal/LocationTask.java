package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IALocation;

/**
 * Feeds a location the app set to the native side, as a platform fix is fed: an input from its
 * provider (GPS, network or other). The provider is the location's own, as SdkEngine.setLocation read it.
 */
public class LocationTask implements Runnable {
    private final SdkEngine engine;
    private final IALocation location;

    public LocationTask(SdkEngine engine, IALocation location, String provider) {
        this.engine = engine;
        this.location = location;
    }

    @Override
    public void run() {
        engine.sdk.addLocationInput(SdkEngine.toLocationInput(PlatformLocation.from(location.toLocation())));
    }
}
