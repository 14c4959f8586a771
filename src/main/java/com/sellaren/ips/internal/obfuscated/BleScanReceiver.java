package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the BLE_SCAN re-sent by SellarenIPSService (the results of a PendingIntent scan) and
 * hands each advertisement to the listener, as the BLE scanner's callbacks do.
 */
public final class BleScanReceiver extends BroadcastReceiver {
    private final BluetoothScanner.ScanListener listener;

    public BleScanReceiver(BluetoothScanner.ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        if (results == null) {
            return;
        }
        for (ScanResult result : results) {
            ScanRecord record = result.getScanRecord();
            // As on the callback path, only results with a scan record are handed on.
            if (record != null) {
                this.listener.onDeviceFound(new EventMetadata(), result.getDevice().getAddress(), result.getDevice().getType(), result.getRssi(), record.getBytes());
            }
        }
    }
}
