/*
 * At run time, converts the route's start and destination into Wgs84 coordinates and passes each,
 * with its floor unchanged, to the native requestRoute call.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.resources.IALatLngFloor;

/** Carries a one-shot route request to the native side. */
public class RouteTask implements Runnable {
    private final SdkEngine engine;
    private final IALatLngFloor start;
    private final IALatLngFloor dest;

    public RouteTask(SdkEngine engine, IALatLngFloor start, IALatLngFloor dest) {
        this.engine = engine;
        this.start = start;
        this.dest = dest;
    }

    @Override
    public void run() {
        engine.sdk.requestRoute(SdkUtils.toWgs84(start.latitude, start.longitude), start.floor,
                SdkUtils.toWgs84(dest.latitude, dest.longitude), dest.floor);
    }
}
