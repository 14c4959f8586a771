package com.alrirex.android.sdk._internal;

/** Creates the device status monitor's listener. */
public class StatusListenerFactory {
    public static DeviceStatusListener create() {
        return new DeviceStatusListener() {
        };
    }
}
