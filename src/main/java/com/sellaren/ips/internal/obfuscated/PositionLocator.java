/*
 * Contract for a position engine. Sensor, radio and pedometer events go in through the update and
 * on-methods. The last location, status, sub-map, settings and accuracy bounds come out through
 * getters. PositionLocatorImpl fulfils it by forwarding inputs to a locator built from a map and
 * caching what that locator reports.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositionLocator {
    Coordinate getLocation();

    void setAltitude(double altitude);

    void updatePedometer(long time, double dx, double dy);

    void onWifiScan(RadioScan wifiScan);

    void onBleScan(BleScan bleScan);

    void onMagnetometer(HeadingEvent magnetometerEvent);

    void onMotionStatus(MotionStatus motionStatus);

    void onGyro(GyroEvent gyro);

    void onAcceleration(AccelerationEvent acceleration);

    void onNativeStepCount(NativeStepCount stepCount);

    void onSensorData(AppState sensorData);

    void onPressure(PressureEvent pressure);

    /** The heading chain's samples (HeadingListener): a rotation and its interval. */
    void onHeading(long timeInNanos, double rotation, double elapsedSeconds);

    /** The heading chain's heading, in radians from north. */
    void onHeadingChanged(double heading);

    /**
     * PositionLocatorImpl answers false whenever no radio map view is in use.
     */
    boolean isRadioIdInPositioningMap(RadioId radioId);

    LocationStatus getStatus();

    BuildingMap getSubMap();

    SensorStore getReporterSettings();

    boolean isReportingEnabled();

    double getMinAccuracy();

    double getMaxAccuracy();

    double getMapScale();

    boolean isLoggingEnabled();

    boolean isActive();

    UsedMapInfo getReporterContext();

    boolean isLocationAvailable();

    boolean isRawOutputEnabled();

    void restart();
}
