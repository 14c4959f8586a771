package com.sellaren.ips.internal.obfuscated;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.sellaren.ips.internal.SellarenIPSService;

/**
 * Scans through the BLE scanner's callbacks in high-performance mode. In power-save mode the
 * platform scans at low power and delivers its results by PendingIntent to SellarenIPSService,
 * which keeps working while the app is in the background; the service re-broadcasts them as
 * BLE_SCAN, which a BleScanReceiver hands to the listener.
 */
public final class ScanMode28 implements ScanMode {
    static final String ACTION_BLE_SCAN = "com.sellaren.ips.action.BLE_SCAN";
    /** FLAG_UPDATE_CURRENT | FLAG_MUTABLE: the platform adds the results to the intent. */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

    private final Context context;
    private final ScanModeLegacy callbackScans = new ScanModeLegacy();
    private PendingIntent pendingIntent;
    private BleScanReceiver receiver;

    public ScanMode28(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public synchronized void start(BluetoothScanner scanner, ScanConfig scanConfig, PowerMode powerMode, BluetoothScanner.ScanListener listener) {
        if (powerMode == PowerMode.HIGH_PERFORMANCE) {
            this.callbackScans.start(scanner, scanConfig, powerMode, listener);
            return;
        }
        BluetoothLeScanner leScanner = getLeScanner();
        // Bluetooth off: no scan, as on the callback path.
        if (leScanner == null) {
            return;
        }
        this.receiver = new BleScanReceiver(listener);
        ContextCompat.registerReceiver(this.context, this.receiver, new IntentFilter(ACTION_BLE_SCAN), ContextCompat.RECEIVER_NOT_EXPORTED);
        this.pendingIntent = PendingIntent.getService(this.context, 3, new Intent(this.context, SellarenIPSService.class), FLAGS);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setReportDelay(scanConfig.getReportDelayMillis())
                .build();
        leScanner.startScan(new ScanFilterProvider(this.context).getScanFilters(), settings, this.pendingIntent);
    }

    /** Stops whichever scan start began. */
    @Override
    public synchronized void stop(BluetoothScanner scanner, BluetoothScanner.ScanListener listener) {
        this.callbackScans.stop(scanner, listener);
        if (this.pendingIntent != null) {
            BluetoothLeScanner leScanner = getLeScanner();
            if (leScanner != null) {
                leScanner.stopScan(this.pendingIntent);
            }
            this.context.unregisterReceiver(this.receiver);
            this.pendingIntent = null;
            this.receiver = null;
        }
    }

    private BluetoothLeScanner getLeScanner() {
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }
}
