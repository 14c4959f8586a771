package com.sellaren.ips.internal.obfuscated;

/**
 * What the engine hands its BLE scans, compass headings and heading-switcher estimates to for the
 * data log (LocationReporterProvider is its other name).
 */
public interface DataLoggerWriter extends BleScanListener, HeadingListener, HeadingSwitcherListener {
}
