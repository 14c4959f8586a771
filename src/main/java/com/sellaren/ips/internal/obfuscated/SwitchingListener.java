/*
 * Presents two pipelines as one: every call goes to whichever pipeline current holds. That is
 * first the primary, when deferred is set and the primary is ceaseless, and later the secondary,
 * once the primary runs the switch task. The pipelines never see the outside listener directly.
 * They report to forwardingListener, which passes results on to whatever listener is set here, so
 * setListener and removeListener need not touch them. The switch happens at most once, under the
 * object's lock.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A pipeline that starts on a primary pipeline and switches to a secondary one
 * once the primary runs its switch task.
 * <p>
 * Without deferral, or when the primary is not ceaseless, the secondary is
 * used from the start.
 */
public class SwitchingListener implements PositioningPipeline {

    private final SwitchablePipeline primary;
    private final PositioningPipeline secondary;
    private final boolean deferred;
    /**
     * Guards the switch task so a second execute returns at once.
     */
    private boolean switched;
    /**
     * Volatile so the unsynchronized dispatch methods see the switch without taking the lock.
     */
    private volatile PositioningPipeline current;
    /**
     * Written under the lock but read by forwardingListener without it; null means results are
     * dropped.
     */
    private LocatorListener listener;

    private SwitchTask switchTask = new SwitchTask() {

        @Override
        public void execute() {
            // Same monitor as the synchronized methods, so setFilterSettings and getFilterSettings
            // cannot run halfway through the switch.
            synchronized (SwitchingListener.this) {
                if (switched) {
                    return;
                }

                switched = true;

                // Settings are copied before the primary stops, so the secondary carries on with
                // the same filter configuration.
                secondary.setFilterSettings(primary.getFilterSettings());
                primary.stop();

                primary.removeListener();
                secondary.setListener(forwardingListener);

                // Set last, so dispatch moves to the secondary only after it has the settings and
                // the forwarder.
                current = secondary;
            }
        }
    };
    private LocatorListener forwardingListener = new LocatorListener() {

        @Override
        public void onAltitude(double speed) {
            if (listener != null) listener.onAltitude(speed);
        }

        @Override
        public void onHeadingEstimate(HeadingEstimate headingEstimate) {
            if (listener != null) listener.onHeadingEstimate(headingEstimate);
        }

        @Override
        public void onLocationUpdate(Coordinate location, double uncertainty, LocationStatus status, NavFilterStatus navFilterStatus, LocationAvailability2 locationAvailability, PositionVariabilityState positionVariabilityState) {
            if (System.identityHashCode(current) != System.identityHashCode(primary)) {
                System.identityHashCode(current);
                System.identityHashCode(secondary);
            }
            // Null after removeListener or before any setListener; the result is then dropped.
            if (listener != null) {

                listener.onLocationUpdate(location, uncertainty, status, navFilterStatus, locationAvailability, positionVariabilityState);
            }
        }

        @Override
        public void onMotionType(MotionState mode) {
            if (listener != null) listener.onMotionType(mode);
        }
    };

    /**
     * @param primary
     * @param secondary
     * @param deferred  whether to start on the primary and switch to the secondary later
     */
    public SwitchingListener(SwitchablePipeline primary, PositioningPipeline secondary, boolean deferred) {
        this.primary = primary;
        this.secondary = secondary;
        this.deferred = deferred;

        switched = !deferred;

        // isCeaseless returns Boolean and is unboxed here, so a null from the primary would throw
        // NullPointerException.
        if (deferred && primary.isCeaseless()) {
            current = primary;

            // Registered only in this branch; when the secondary is used from the start, no switch
            // task exists.
            this.primary.setSwitchTask(switchTask);
        } else {
            this.current = secondary;
        }

        // Only the starting pipeline gets the forwarder; in deferred mode the secondary gets it at
        // the switch.
        current.setListener(forwardingListener);
    }

    @Override
    public synchronized void removeListener() {
        // Only clears the outside listener; the pipeline keeps its forwarder, which then drops
        // results.
        listener = null;
    }

    @Override
    public void setAltitude(double altitude) {
        current.setAltitude(altitude);
    }

    @Override
    public void updatePedometer(long time, double dx, double dy) {
        current.updatePedometer(time, dx, dy);
    }

    @Override
    public synchronized void setListener(LocatorListener observer) {
        this.listener = observer;
    }

    @Override
    public synchronized void setFilterSettings(FilterSettings filterSettings) {
        // Reaches only the current pipeline; before the switch, the secondary gets these settings
        // when the switch task copies them.
        current.setFilterSettings(filterSettings);
    }

    @Override
    public void onWifiScan(RadioScan scan) {
        current.onWifiScan(scan);
    }

    @Override
    public void onBleScan(BleScan scan) {
        current.onBleScan(scan);
    }

    @Override
    public void onMagnetometer(HeadingEvent compass) {
        current.onMagnetometer(compass);
    }

    @Override
    public void onMotionStatus(MotionStatus status) {
        current.onMotionStatus(status);
    }

    @Override
    public void onGyroscope(GyroEvent gyro) {
        current.onGyroscope(gyro);
    }

    @Override
    public void onAcceleration(AccelerationEvent acceleration) {
        current.onAcceleration(acceleration);
    }

    @Override
    public void onNativeStepCount(NativeStepCount stepCount) {
        current.onNativeStepCount(stepCount);
    }

    @Override
    public void setLocation(Coordinate start) throws BuildException {
        current.setLocation(start);
    }

    @Override
    public void setLocation(Coordinate start, double altitude) throws BuildException {
        current.setLocation(start, altitude);
    }

    @Override
    public void onSensorData(AppState state) {
        current.onSensorData(state);
    }

    @Override
    public synchronized FilterSettings getFilterSettings() {
        return current.getFilterSettings();
    }

    @Override
    public Coordinate getLocation() {
        return current.getLocation();
    }

    @Override
    public double getAltitude() {
        return current.getAltitude();
    }

    @Override
    public Boolean isCeaseless() {
        return null;
    }

    @Override
    public void restart() {
        current.restart();
    }
}
