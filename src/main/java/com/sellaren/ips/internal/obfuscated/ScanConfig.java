package com.sellaren.ips.internal.obfuscated;

/** The scan windows and pauses the settings ask for; the hub hands it to the scanner. */
public interface ScanConfig {
}
