package com.sellaren.ips.internal.obfuscated;

/**
 * The radio that a scan comes from.
 */
public enum RadioType {
    BLE,
    WIFI
}
