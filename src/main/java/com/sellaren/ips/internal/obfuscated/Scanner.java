package com.sellaren.ips.internal.obfuscated;

/** The BLE scanner: between start and stop it hands each scan window's beacons to its listeners. */
public interface Scanner {
    void addListener(BleScanListener listener);

    void removeListener(BleScanListener listener);

    /** Starts scanning, or restarts it with a new power mode. */
    void start(ScanConfig scanConfig, ScanMode scanMode, PowerMode powerMode);

    void stop();
}
