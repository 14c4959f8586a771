package com.alrirex.android.sdk._internal;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Wi-Fi helpers. */
public class WifiUtils {
    /** Whether Wi-Fi is associated with a network. */
    public static boolean isAssociated(WifiManager wifiManager) {
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        return info != null && info.getNetworkId() != -1;
    }
}
