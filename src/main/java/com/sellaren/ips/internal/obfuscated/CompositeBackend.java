/*
 * Puts a sensor hub (PositioningBackend), a record source and a clock behind the one Backend
 * interface. Only start and stop touch the record source, in mirrored order; every other call,
 * from listeners and power mode to BLE checks and location state, goes to the hub unchanged.
 * getClock returns the stored time source and never asks the hub.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The Backend the SDK runs (ComponentFactory.createBackend): the sensor hub, with the record source
 * started after it and stopped before it, and the clock it is given as the clock of the sensor
 * events. Everything else is the hub's.
 */
public final class CompositeBackend implements Backend {
    /**
     * Receives every call except getClock and the record source's half of start and stop.
     */
    private final PositioningBackend positioningBackend;
    /**
     * Touched only by start and stop, never by settings, power mode or listeners.
     */
    private final RecordSource recordSource;
    /**
     * Held only to be returned by getClock.
     */
    private final TimeSource timeSource;

    /**
     * Each argument goes to the not-null check under its parameter name before any field is
     * assigned.
     */
    public CompositeBackend(PositioningBackend positioningBackend, RecordSource recordSource, TimeSource timeSource) {
        Intrinsics.checkParameterIsNotNull(positioningBackend, "positioningBackend");
        Intrinsics.checkParameterIsNotNull(recordSource, "recordSource");
        Intrinsics.checkParameterIsNotNull(timeSource, "timeSource");
        this.positioningBackend = positioningBackend;
        this.recordSource = recordSource;
        this.timeSource = timeSource;
    }

    @Override
    public void start() {
        // The record source starts only after the hub's start has returned.
        positioningBackend.start();
        recordSource.start();
    }

    @Override
    public void stop() {
        // The reverse of start: the record source is stopped while the hub is still running, and
        // the hub stops last.
        recordSource.stop();
        positioningBackend.stop();
    }

    @Override
    public void setPowerMode(PowerMode powerMode) {
        positioningBackend.setPowerMode(powerMode);
    }

    @Override
    public void onAppState(AppState appState) {
        positioningBackend.onAppState(appState);
    }

    @Override
    public TimeSource getClock() {
        // This is the time source passed to the constructor, not a clock taken from the hub.
        return timeSource;
    }

    /**
     * Each listener type has its own overload, chosen by the argument's static type, and all of
     * them register with the hub alone.
     */
    @Override
    public void addListener(BleScanListener listener) {
        positioningBackend.addListener(listener);
    }

    @Override
    public void removeListener(BleScanListener listener) {
        positioningBackend.removeListener(listener);
    }

    @Override
    public void addListener(SensorListener listener) {
        positioningBackend.addListener(listener);
    }

    @Override
    public void removeListener(SensorListener listener) {
        positioningBackend.removeListener(listener);
    }

    @Override
    public void addListener(AppStateListener listener) {
        positioningBackend.addListener(listener);
    }

    @Override
    public void removeListener(AppStateListener listener) {
        positioningBackend.removeListener(listener);
    }

    @Override
    public void addListener(StepListener listener) {
        positioningBackend.addListener(listener);
    }

    @Override
    public void removeListener(StepListener listener) {
        positioningBackend.removeListener(listener);
    }

    @Override
    public boolean isBleEnabled() {
        // Both BLE answers come from the hub, not from the record source.
        return positioningBackend.isBleEnabled();
    }

    @Override
    public boolean isBleAvailable() {
        return positioningBackend.isBleAvailable();
    }

    @Override
    public void applySettings(SensorSink settings) {
        positioningBackend.applySettings(settings);
    }

    @Override
    public AppState getSensorData() {
        return positioningBackend.getSensorData();
    }

    @Override
    public void updateLocationState(LocationAvailability2 locationAvailability, PositionVariabilityState positionVariabilityState) {
        positioningBackend.updateLocationState(locationAvailability, positionVariabilityState);
    }
}
