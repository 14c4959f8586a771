/*
 * Callback handed each finished BLE scan with the beacons' signal levels.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BleScanListener {
    void onBleScan(BleScan bleScan);
}
