/*
 * At run time, turns the request's destination into a Wgs84 point and starts native wayfinding
 * toward it on the requested floor.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAWayfindingRequest;

/** Carries a wayfinding request to the native side. */
public class WayfindingTask implements Runnable {
    private final SdkEngine engine;
    private final IAWayfindingRequest request;

    public WayfindingTask(SdkEngine engine, IAWayfindingRequest request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public void run() {
        engine.sdk.startWayfinding(SdkUtils.toWgs84(request.getLatitude(), request.getLongitude()), request.getFloor());
    }
}
