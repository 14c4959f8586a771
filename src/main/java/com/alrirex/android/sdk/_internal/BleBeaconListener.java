package com.alrirex.android.sdk._internal;

import android.os.ParcelUuid;

import com.alrirex.android.sdk._internal.nativesdk.BeaconScanConfig;

import java.util.Map;

/** A sensor hub listener for BLE beacons, with the native side's scan configuration and service filters. */
public class BleBeaconListener extends SensorHubListener {
    public BeaconScanConfig config;
    public Map<ParcelUuid, BeaconScanConfig.BLEServiceFilter> serviceFilters;
}
