package com.sellaren.ips.internal.obfuscated;

/**
 * How the uploads of one map run: with location logging on, locations and beacon sightings are
 * kept whatever the locator's status; otherwise only confirmed ones.
 */
public final class WebLoggerSettings {
    private final boolean locationLogging;

    public WebLoggerSettings(boolean locationLogging) {
        this.locationLogging = locationLogging;
    }

    public boolean isLocationLogging() {
        return locationLogging;
    }
}
