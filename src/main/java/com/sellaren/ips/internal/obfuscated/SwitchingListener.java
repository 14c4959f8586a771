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
    private boolean switched;
    private PositioningPipeline current;
    private PositioningListener listener;

    private SwitchTask switchTask = new SwitchTask() {

        @Override
        public void execute() {
            // Locks the outer instance, sharing the lock with its synchronized methods. The
            // switched flag makes the switch happen at most once.
            synchronized (SwitchingListener.this) {
                if (switched) {
                    return;
                }

                switched = true;

                // Parameters are read from the primary before it is stopped, so the secondary
                // starts with the primary's latest settings.
                secondary.setParameters(primary.getParameters());
                primary.stop();

                // The primary's listener is removed before the secondary is attached, so events do
                // not reach the forwarding listener from both pipelines.
                primary.removeListener();
                secondary.setListener(forwardingListener);

                current = secondary;
            }
        }
    };
    /**
     * Reads the outer listener without the lock. Events arriving before setListener or after
     * removeListener are dropped by the null checks.
     */
    private PositioningListener forwardingListener = new PositioningListener() {

        @Override
        public void onConfidence(double conf) {
            if (listener != null) listener.onConfidence(conf);
        }

        @Override
        public void onHeadingEstimate(HeadingEstimate headingEstimate) {
            if (listener != null) listener.onHeadingEstimate(headingEstimate);
        }

        @Override
        public void onLocation(Coordinate lastLocation, double variance, LocationStatus locationAvailability, NavFilterStatus filterState, LocationAvailability2 locationAvailability2, RegionAvailability regionAvailability) {
            if (System.identityHashCode(current) != System.identityHashCode(primary)) {
                System.identityHashCode(current);
                System.identityHashCode(secondary);
            }
            if (listener != null) {

                listener.onLocation(lastLocation, variance, locationAvailability, filterState, locationAvailability2, regionAvailability);
            }
        }

        @Override
        public void onMotionState(MotionState mode) {
            if (listener != null) listener.onMotionState(mode);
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

        // Without deferral, switched starts true, so the switch task returns at once if it ever
        // runs.
        switched = !deferred;

        // isCeaseless returns a Boolean; a null result fails with NullPointerException when
        // unboxed here. The switch task is registered only when starting on the primary.
        if (deferred && primary.isCeaseless()) {
            current = primary;

            this.primary.setSwitchTask(switchTask);
        } else {
            this.current = secondary;
        }

        // Only the starting pipeline gets the forwarding listener here. The secondary gets it
        // later from the switch task.
        current.setListener(forwardingListener);
    }

    @Override
    public synchronized void removeListener() {
        listener = null;
    }

    /**
     * Event methods read current without the lock, so an event arriving during a switch may go to
     * either pipeline.
     */
    @Override
    public void onConfidence(double conf) {
        current.onConfidence(conf);
    }

    @Override
    public void onHeading(long when, double heading, double headingUncertainty) {
        current.onHeading(when, heading, headingUncertainty);
    }

    @Override
    public synchronized void setListener(PositioningListener observer) {
        this.listener = observer;
    }

    /**
     * Applies only to whichever pipeline is current at the time. After a switch, the switch task
     * copies the primary's parameters to the secondary.
     */
    @Override
    public synchronized void setParameters(PipelineParameters parameters) {
        current.setParameters(parameters);
    }

    @Override
    public void onFix(PositionFix fix) {
        current.onFix(fix);
    }

    @Override
    public void onSensorEvent(SensorEvent ev) {
        current.onSensorEvent(ev);
    }

    @Override
    public void onMapChange(MapChange mapChange) {
        current.onMapChange(mapChange);
    }

    @Override
    public void onTransitionChange(TransitionChange transitionChange) {
        current.onTransitionChange(transitionChange);
    }

    @Override
    public void onFilterState(FilterState filterState) {
        current.onFilterState(filterState);
    }

    @Override
    public void onPipelineEvent(PipelineEvent event) {
        current.onPipelineEvent(event);
    }

    @Override
    public void onRegionChange(RegionChange regionChange) {
        current.onRegionChange(regionChange);
    }

    @Override
    public void setPosition(Coordinate start) throws BuildException {
        current.setPosition(start);
    }

    @Override
    public void setPosition(Coordinate start, double heading) throws BuildException {
        current.setPosition(start, heading);
    }

    @Override
    public void onAppState(AppState state) {
        current.onAppState(state);
    }

    @Override
    public synchronized PipelineParameters getParameters() {
        return current.getParameters();
    }

    @Override
    public Coordinate getPosition() {
        return current.getPosition();
    }

    @Override
    public double getConfidence() {
        return current.getConfidence();
    }

    @Override
    public Boolean isCeaseless() {
        return null;
    }

    @Override
    public void reset() {
        current.reset();
    }
}
