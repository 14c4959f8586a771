package com.sellaren.ips.internal.obfuscated;

/**
 * Represents a logarithmic radio model with the following functional form:
 * <p>
 * rssi = intercept + slope * log10(distance)
 */
public final class LogDistanceModel {

    private final double intercept;
    private final double slope;

    public LogDistanceModel(double intercept, double slope) {
        this.intercept = intercept;
        this.slope = slope;
    }

    /**
     * Default constructor using the default intercept and slope.
     */
    public LogDistanceModel() {
        this(-52.4, -13.7);
    }

    /**
     * Defines the rssi from a radio at a certain distance
     *
     * @param distance distance to test
     * @return the expected rssi at this distance
     */
    public final double rssiAtDistance(double distance) {
        // With the defaults, distance 10 gives -52.4 + -13.7 * 1 = -66.1. Distance 1 gives the
        // intercept, distance 0 gives positive infinity, and a negative distance gives NaN.
        return this.intercept + this.slope * Math.log10(distance);
    }
}
