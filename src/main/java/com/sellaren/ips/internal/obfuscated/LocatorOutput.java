/*
 * Locator sink that can also take settings and be flushed. PositionLocatorImpl calls applySettings
 * when it applies map defaults, and flush once its first locator is built. The nested Defaults
 * class holds static fallback bodies. Altitude, heading and motion calls go to LocatorSink's
 * defaults, while onInit and onSettings do nothing beyond a check.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LocatorOutput extends LocatorSink {
    void applySettings(SensorStore sensorStore);

    void flush();

    /**
     * Default implementations of the interface methods.
     **/
    final class Defaults {

        public static void onInit(LocatorOutput locatorOutput) {
        }

        public static void onAltitude(LocatorOutput locatorOutput, double altitude) {
            LocatorSink.Defaults.onAltitude((LocatorSink) locatorOutput, altitude);
        }

        public static void onHeadingEstimate(LocatorOutput locatorOutput, HeadingEstimate navFilterHeadingEstimate) {
            Intrinsics.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
            LocatorSink.Defaults.onHeadingEstimate((LocatorSink) locatorOutput, navFilterHeadingEstimate);
        }

        public static void onMotionType(LocatorOutput locatorOutput, MotionState motionState) {
            Intrinsics.checkParameterIsNotNull(motionState, "motionType");
            LocatorSink.Defaults.onMotionType((LocatorSink) locatorOutput, motionState);
        }

        /**
         * Only checks its argument; the settings themselves are not used.
         */
        public static void onSettings(LocatorOutput locatorOutput, SensorStore sensorStore) {
            Intrinsics.checkParameterIsNotNull(sensorStore, "settings");
        }
    }
}
