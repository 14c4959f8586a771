package com.sellaren.ips.internal.obfuscated;

/**
 * What the engine feeds the uploads of the current map through (LocationReporter): the locator's
 * output and the BLE scans, between start and stop. DefaultImpls holds the callbacks that do
 * nothing unless an implementation overrides them.
 */
public interface AnalyticsDriver extends BleScanListener {
    void start();

    void stop();

    void onLocationUpdate(Coordinate location, double uncertaintyRadius, LocationStatus status, NavFilterStatus navFilterStatus,
                          LocationAvailability2 locationAvailability, double heading, MotionState motionType,
                          LocationSourceType locationSource, PositionVariabilityState positionVariabilityState);

    void onValueChanged(double value);

    void onHeadingEstimate(HeadingEstimate headingEstimate);

    void onMotionType(MotionState motionType);

    void onSettings(SensorStore settings);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void start(AnalyticsDriver driver) {
        }

        public static void onValueChanged(AnalyticsDriver driver, double value) {
        }

        public static void onHeadingEstimate(AnalyticsDriver driver, HeadingEstimate headingEstimate) {
        }

        public static void onMotionType(AnalyticsDriver driver, MotionState motionType) {
        }

        public static void onSettings(AnalyticsDriver driver, SensorStore settings) {
        }
    }
}
