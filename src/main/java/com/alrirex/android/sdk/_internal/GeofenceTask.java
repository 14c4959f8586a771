package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAGeofenceRequest;

/** Carries a geofence request to the native side. */
public class GeofenceTask implements Runnable {
    private final SdkEngine engine;
    private final IAGeofenceRequest request;

    public GeofenceTask(SdkEngine engine, IAGeofenceRequest request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public void run() {
    }
}
