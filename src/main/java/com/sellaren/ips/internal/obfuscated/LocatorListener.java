package com.sellaren.ips.internal.obfuscated;

/** The output of one Locator. */
public interface LocatorListener {
    /**
     * @param uncertainty the radius, in map units, that the location is likely within
     */
    void onLocationUpdate(Coordinate location, double uncertainty, LocationStatus status,
                          NavFilterStatus navFilterStatus, LocationAvailability2 locationAvailability,
                          PositionVariabilityState positionVariabilityState);

    /** The walking speed, m/s: step frequency times step length, 0 once standing. */
    void onAltitude(double speed);

    void onHeadingEstimate(HeadingEstimate headingEstimate);

    void onMotionType(MotionState motionType);
}
