package com.sellaren.ips.internal.obfuscated;

/**
 * A Locator as the pipeline wrappers take it (ExecutorDispatchingListener runs its input on an
 * executor, SwitchingListener moves from one to another): the Locator's input, output and state.
 */
public interface PositioningPipeline {
    void setListener(LocatorListener listener);

    void removeListener();

    void setAltitude(double altitude);

    double getAltitude();

    void updatePedometer(long time, double dx, double dy);

    void setFilterSettings(FilterSettings filterSettings);

    FilterSettings getFilterSettings();

    void onWifiScan(RadioScan scan);

    void onBleScan(BleScan scan);

    void onMagnetometer(HeadingEvent compass);

    void onMotionStatus(MotionStatus status);

    void onGyroscope(GyroEvent gyro);

    void onAcceleration(AccelerationEvent acceleration);

    void onNativeStepCount(NativeStepCount stepCount);

    void onSensorData(AppState appState);

    void setLocation(Coordinate location) throws BuildException;

    void setLocation(Coordinate location, double altitude) throws BuildException;

    Coordinate getLocation();

    /** Whether it runs until stopped, or null where that depends on another pipeline. */
    Boolean isCeaseless();

    void restart();
}
