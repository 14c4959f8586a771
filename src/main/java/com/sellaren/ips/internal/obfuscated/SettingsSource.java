package com.sellaren.ips.internal.obfuscated;

/** The settings, as the BLE scan configuration reads them. */
public interface SettingsSource {
    /** btUpdateInterval: the seconds of advertisements that make one BLE scan. */
    double getBtUpdateInterval();
}
