package com.sellaren.ips.internal.obfuscated;

/**
 * Positioning engine entry point: takes sensor and scan events, exposes the latest location state,
 * and exposes the settings it runs with.
 */
public interface PositionLocator {
    Coordinate getLocation();

    void setAltitude(double altitude);

    void updatePedometer(long time, double dx, double dy);

    void onBleScan(BleScan boyBleResults);

    void onMagnetometer(HeadingEvent magnetometerEvent);

    void onAccelerometer(MotionStatus motionEvent);

    void onGyro(GyroEvent gyroscopeEvent);

    void onBarometer(AccelerationEvent barometerEvent);

    void onStepDetected(StepEvent stepEvent);

    void onSensorData(AppState sensorData);

    boolean isRadioIdInPositioningMap(RadioId beaconId);

    LocationStatus getStatus();

    BuildingMap getSubMap();

    WebLoggerSettings getReporterSettings();

    boolean isWalkingEnabled();

    double getHeadingOffset();

    double getPositionTolerance();

    double getSensitivity();

    boolean isLoggingEnabled();

    boolean isReportingEnabled();

    boolean isActive();

    UsedMapInfo getReporterContext();

    boolean isLocationAvailable();

    boolean isSimulated();

    void restart();
}
