package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of BLE service filters (SWIG wrapper). */
public class BLEServiceFilterList extends ArrayList<BeaconScanConfig.BLEServiceFilter> {
}
