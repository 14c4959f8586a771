package com.alrirex.android.sdk._internal;

import android.os.Handler;

/** The engine's sensors, the hub their events go to, and the registry that starts them; sensors the phone lacks are null. */
public class SensorSession {
    public SensorHub sensorHub;
    public SensorRegistry registry;
    public Handler handler;
    public PlatformSensor locationSensor;
    public PlatformSensor gpsSensor;
    public PlatformSensor networkSensor;
    public PlatformSensor wifiSensor;
    public PlatformSensor bleSensor;
}
