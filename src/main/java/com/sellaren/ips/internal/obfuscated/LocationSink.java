/*
 * Receives positions and step events between start and stop; LocationSessionUploader implements
 * it.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LocationSink {
    void onLocation(Coordinate coordinate, double uncertaintyRadius, double heading, LocationStatus locationStatus, NavFilterStatus navFilterStatus, AppState appState);

    void onStep();

    void start();

    void stop();
}
