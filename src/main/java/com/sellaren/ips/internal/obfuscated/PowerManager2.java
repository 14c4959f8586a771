package com.sellaren.ips.internal.obfuscated;

/**
 * The hub every sensor, step, BLE and app-state event goes through on its way to the engine, with
 * the state of the Bluetooth radio and the clock of the sensor events.
 */
public interface PowerManager2 {
    TimeSource getClock();

    void addListener(BleScanListener listener);

    void removeListener(BleScanListener listener);

    void addListener(SensorListener listener);

    void removeListener(SensorListener listener);

    void addListener(AppStateListener listener);

    void removeListener(AppStateListener listener);

    void addListener(StepListener listener);

    void removeListener(StepListener listener);

    boolean isBleEnabled();

    boolean isBleAvailable();

    void applySettings(SensorSink settings);

    /** The app state last reported through Backend.onAppState. */
    AppState getSensorData();

    /** The locator's availability and position variability, as each location update gives them. */
    void updateLocationState(LocationAvailability2 locationAvailability, PositionVariabilityState positionVariabilityState);
}
