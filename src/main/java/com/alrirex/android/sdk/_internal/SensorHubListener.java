package com.alrirex.android.sdk._internal;

/** Receives the sensor hub's events; this base ignores them. */
public class SensorHubListener {
    public void onSensorEvent(SensorEvent event, SensorHub hub) {
    }
}
