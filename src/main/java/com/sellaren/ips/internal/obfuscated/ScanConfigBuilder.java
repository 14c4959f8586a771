/*
 * Turns the settings' Bluetooth update interval and the adapter's support for offloaded scan
 * batching into a ScanConfig, and build reads both afresh on each call.
 */
package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** Makes the scan configuration from the settings and what the device's radio can do. */
public final class ScanConfigBuilder {
    private final Context context;
    private final SettingsSource settings;

    public ScanConfigBuilder(Context context, SettingsSource settings) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        this.context = context;
        this.settings = settings;
    }

    public ScanConfig build() {
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A missing Bluetooth service or adapter counts as no batching, so the report delay
        // becomes 0 and results come at once.
        boolean batching = adapter != null && adapter.isOffloadedScanBatchingSupported();
        // Seconds become rounded milliseconds, so the default of 1.3 s gives 1300 ms.
        return new ScanConfig(Math.round(this.settings.getBtUpdateInterval() * 1000.0d), batching);
    }
}
