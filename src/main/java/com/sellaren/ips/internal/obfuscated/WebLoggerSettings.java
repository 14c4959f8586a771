package com.sellaren.ips.internal.obfuscated;

/**
 * How the uploads of one map run: with location logging on, locations and beacon sightings are
 * kept whatever the locator's status; otherwise only confirmed ones. The map's settings
 * (SensorStore) give it.
 */
public interface WebLoggerSettings {
    boolean isLocationLogging();
}
