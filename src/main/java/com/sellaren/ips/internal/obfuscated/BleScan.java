package com.sellaren.ips.internal.obfuscated;

/** The beacons heard in one BLE scan window, as the scanner hands them to the hub's listeners. */
public class BleScan {
}
