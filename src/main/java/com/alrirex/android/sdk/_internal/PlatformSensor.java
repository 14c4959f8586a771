package com.alrirex.android.sdk._internal;

/** A platform sensor the engine can start: here an Android location provider. */
public class PlatformSensor {
    public final String provider;

    public PlatformSensor(String provider) {
        this.provider = provider;
    }
}
