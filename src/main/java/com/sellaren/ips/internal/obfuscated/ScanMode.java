package com.sellaren.ips.internal.obfuscated;

/** How the platform is asked to scan, by API level; the hub hands it to the scanner. */
public interface ScanMode {
    /** Starts the platform's scan for the power mode; each advertisement seen goes to the listener until stop. */
    void start(BluetoothScanner scanner, ScanConfig scanConfig, PowerMode powerMode, BluetoothScanner.ScanListener listener);

    void stop(BluetoothScanner scanner, BluetoothScanner.ScanListener listener);
}
