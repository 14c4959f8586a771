package com.sellaren.ips.internal.obfuscated;

/**
 * Positioning engine entry point: takes sensor and scan events, exposes the latest location state,
 * and exposes the settings it runs with.
 */
public interface PositionLocator {
    Coordinate getLastLocation();

    void setAltitude(double altitude);

    void updatePedometer(long time, double dx, double dy);

    void onWifiScan(WifiScanEvent boyWifiResults);

    void onBleScan(GyroEvent boyBleResults);

    void onMagnetometer(HeadingEvent magnetometerEvent);

    void onAccelerometer(MotionStatus motionEvent);

    void onGyroscope(GyroscopeEvent gyroscopeEvent);

    void onBarometer(AccelerationEvent barometerEvent);

    void onStepDetected(StepEvent stepEvent);

    void onSensorData(AppState sensorData);

    boolean isInside(RadioId beaconId);

    LocationStatus getLocationStatus();

    BuildingMap getSubMap();

    Settings getSettings();

    boolean isWalkingEnabled();

    double getHeadingOffset();

    double getPositionTolerance();

    double getSensitivity();

    boolean isRecordingEnabled();

    boolean isReady();

    MapDetails getMapInfo();

    boolean isLocationAvailable();

    boolean isSimulated();

    void restart();
}
