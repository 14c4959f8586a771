package com.sellaren.ips.internal.obfuscated;

/** The state of the device's Bluetooth radio. */
public interface Connectivity {
    /** Whether Bluetooth is switched on. */
    boolean isBluetoothEnabled();

    /** Whether the device has a Bluetooth LE radio at all. */
    boolean isBleSupported();
}
