/*
 * Takes beacon scans with their position, location status and app state between start and stop.
 */
package com.sellaren.ips.internal.obfuscated;

public interface UsageReporter {
    void onLocationUpdate(BleScan bleScan, Coordinate coordinate, LocationStatus locationStatus, AppState appState);

    void start();

    void stop();
}
