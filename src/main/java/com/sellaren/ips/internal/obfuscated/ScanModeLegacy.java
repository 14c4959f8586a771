package com.sellaren.ips.internal.obfuscated;

/** Scans through the BLE scanner's callbacks in every power mode, while the app runs. */
public final class ScanModeLegacy implements ScanMode {
    @Override
    public void start(BluetoothScanner scanner, ScanConfig scanConfig, PowerMode powerMode, BluetoothScanner.ScanListener listener) {
        scanner.start();
        scanner.addListener(listener);
    }

    @Override
    public void stop(BluetoothScanner scanner, BluetoothScanner.ScanListener listener) {
        scanner.removeListener(listener);
        scanner.stop();
    }
}
