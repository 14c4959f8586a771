package com.sellaren.ips.internal.obfuscated;

/**
 * The locator's output as the engine hands it on: a Locator's location with the heading, motion
 * type and location source of the moment, and its other callbacks, which a sink may ignore.
 */
public interface LocatorSink {
    void onLocationUpdate(Coordinate location, double uncertainty, LocationStatus status,
                          NavFilterStatus navFilterStatus, LocationAvailability2 locationAvailability,
                          double heading, MotionState motionType, LocationSourceType locationSource,
                          PositionVariabilityState positionVariabilityState);

    default void onAltitude(double altitude) {
        Defaults.onAltitude(this, altitude);
    }

    default void onHeadingEstimate(HeadingEstimate headingEstimate) {
        Defaults.onHeadingEstimate(this, headingEstimate);
    }

    default void onMotionType(MotionState motionType) {
        Defaults.onMotionType(this, motionType);
    }

    /** What a sink does with the callbacks it does not take: nothing. */
    final class Defaults {
        private Defaults() {
        }

        public static void onAltitude(LocatorSink sink, double altitude) {
        }

        public static void onHeadingEstimate(LocatorSink sink, HeadingEstimate headingEstimate) {
        }

        public static void onMotionType(LocatorSink sink, MotionState motionType) {
        }
    }
}
