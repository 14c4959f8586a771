package com.sellaren.ips.internal.obfuscated;

/**
 * Takes the engine's output for the data log: the locator's locations, altitude, headings and
 * motion type, and the heading switcher's estimates.
 */
public interface LocationLogSink {
    void logDouble(double value);

    void logHeadingEstimate(HeadingSwitcherEstimate headingEstimate);

    void logNavFilterHeading(HeadingEstimate headingEstimate);

    void logLocation(Coordinate location, double uncertaintyRadius, LocationStatus status, NavFilterStatus navFilterStatus,
                     LocationAvailability2 locationAvailability, double heading, MotionState motionType,
                     LocationSourceType locationSource, PositionVariabilityState positionVariabilityState);

    void logMotionType(MotionState motionType);
}
