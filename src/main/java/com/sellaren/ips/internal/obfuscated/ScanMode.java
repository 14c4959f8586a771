package com.sellaren.ips.internal.obfuscated;

/** How the platform is asked to scan, by API level; the hub hands it to the scanner. */
public interface ScanMode {
}
