/*
 * Keeps one Android LocationListener per running sensor in a map. start replaces any earlier
 * listener for that sensor, stop removes one, and unregister removes them all.
 */
package com.alrirex.android.sdk._internal;

import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts and stops the platform sensors: each started location provider delivers its fixes, as
 * PlatformLocation events, to the hub on the request's handler.
 */
public class SensorRegistry {
    private static String tag = "SensorRegistry";

    private final LocationManager locationManager;
    /**
     * Holds only listeners whose registration succeeded.
     */
    private final Map<PlatformSensor, LocationListener> running = new HashMap<>();

    public SensorRegistry(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    /** This registry controls every platform sensor. */
    public SensorRegistry controllerFor(PlatformSensor sensor) {
        return this;
    }

    public void start(SensorHub hub, PlatformSensor sensor, ScanRequest request) {
        // Stopping first keeps at most one listener per sensor, so a repeated start changes the
        // interval instead of doubling the updates.
        stop(hub, sensor);
        LocationListener listener = location -> hub.dispatch(new SensorEvent(PlatformLocation.from(location)));
        try {
            // The request gives microseconds and the platform expects milliseconds, so 1,000,000
            // µs becomes 1000 ms. A minimum distance of 0 asks for every fix, and callbacks arrive
            // on the looper of the request's handler.
            locationManager.requestLocationUpdates(sensor.provider, request.samplingPeriodMicros / 1000L, 0f,
                    listener, request.handler.getLooper());
            running.put(sensor, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(tag, "cannot start " + sensor.provider + ": " + e);
        }
    }

    public void stop(SensorHub hub, PlatformSensor sensor) {
        LocationListener listener = running.remove(sensor);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    public void unregister(SensorHub hub) {
        for (LocationListener listener : running.values()) {
            locationManager.removeUpdates(listener);
        }
        running.clear();
    }
}
