/*
 * Two extras keys, a Wi-Fi flag and a Wi-Fi value, that a ScanRequest's extras can carry.
 */
package com.alrirex.android.sdk._internal;

/** Keys of ScanRequest extras. */
public class ScanConstants {
    public static final String EXTRA_WIFI_FLAG = "com.alrirex.android.sdk.extra.wifiFlag";
    public static final String EXTRA_WIFI_VALUE = "com.alrirex.android.sdk.extra.wifiValue";
}
