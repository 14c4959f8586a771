package com.alrirex.android.sdk._internal;

/** A listener for the device status monitor. */
public interface DeviceStatusListener extends DeviceStatusMonitor.StatusListener {
}
