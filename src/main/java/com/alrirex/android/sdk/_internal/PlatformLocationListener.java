package com.alrirex.android.sdk._internal;

/** A sensor hub listener for platform locations. */
public class PlatformLocationListener extends SensorHubListener {
}
