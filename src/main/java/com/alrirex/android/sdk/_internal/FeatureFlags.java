package com.alrirex.android.sdk._internal;

/** Which sensor inputs the engine listens to: the platform's location provider; BLE, GPS-only and network-only are off. */
public class FeatureFlags {
    public boolean bleScanning;
    public boolean platformLocation = true;
    public boolean platformGps;
    public boolean platformNetwork;
}
