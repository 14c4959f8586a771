package com.sellaren.ips.internal.obfuscated;

/**
 * Reports the motion sensors' heading plus a correction. The correction is the nav filter's (its
 * heading minus the motion-sensor heading it was computed from) while the filter is in use, and 0
 * otherwise. The filter comes into use when the location is available and its heading standard
 * deviation drops below 70°; it goes out of use when the deviation rises above 85° or the location
 * is no longer available. After each switch the correction moves to its new value in even parts
 * over settings.getMaxCount() outputs, so the reported heading does not jump.
 */
public class HeadingSwitcherImpl implements HeadingSwitcher {
    /** headingSwitcherThresholdToNavFilterInRad: 70°. */
    static final double THRESHOLD_TO_NAV_FILTER = 1.2217304763960306d;
    /** headingSwitcherThresholdToMotionSensorInRad: 85°. */
    static final double THRESHOLD_TO_MOTION_SENSOR = 1.4835298641951802d;

    private final HeadingSettings settings;
    private final ListenerList<HeadingSwitcherListener> listeners = new ListenerList<>();
    private LocationAvailability2 locationAvailability = LocationAvailability2.UNKNOWN;
    private boolean navFilterInUse;
    private double navFilterCorrection;
    private double correction;
    private int transitionStepsLeft;
    private double motionSensorHeading = Double.NaN;

    public HeadingSwitcherImpl(HeadingSettings settings) {
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        this.settings = settings;
    }

    @Override
    public void addListener(HeadingSwitcherListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(HeadingSwitcherListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onHeadingEstimate(HeadingEstimate headingEstimate) {
        Intrinsics.checkParameterIsNotNull(headingEstimate, "navFilterHeadingEstimate");
        HeadingSwitcherEstimate output;
        synchronized (this) {
            this.navFilterCorrection = MathUtils.wrapAngle(headingEstimate.getHeadingNedInRad() - headingEstimate.getReferenceHeadingNedInRad());
            double stdDev = headingEstimate.getHeadingStdDevInRad();
            if (!this.navFilterInUse && this.locationAvailability == LocationAvailability2.AVAILABLE && stdDev < THRESHOLD_TO_NAV_FILTER) {
                switchTo(true);
            } else if (this.navFilterInUse && !(stdDev <= THRESHOLD_TO_MOTION_SENSOR)) {
                switchTo(false);
            }
            output = nextOutput();
        }
        notifyListeners(output);
    }

    @Override
    public void onLocationAvailability(LocationAvailability2 locationAvailability) {
        Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        synchronized (this) {
            this.locationAvailability = locationAvailability;
            if (this.navFilterInUse && locationAvailability != LocationAvailability2.AVAILABLE) {
                switchTo(false);
            }
        }
    }

    @Override
    public void setAltitude(double heading) {
        HeadingSwitcherEstimate output;
        synchronized (this) {
            this.motionSensorHeading = heading;
            output = nextOutput();
        }
        notifyListeners(output);
    }

    private void switchTo(boolean navFilter) {
        this.navFilterInUse = navFilter;
        this.transitionStepsLeft = Math.max(1, this.settings.getMaxCount());
    }

    /** Null until the motion sensors have given a heading. */
    private HeadingSwitcherEstimate nextOutput() {
        if (Double.isNaN(this.motionSensorHeading)) {
            return null;
        }
        double target = this.navFilterInUse ? this.navFilterCorrection : 0.0d;
        if (this.transitionStepsLeft > 1) {
            this.correction += MathUtils.wrapAngle(target - this.correction) / this.transitionStepsLeft;
            this.transitionStepsLeft--;
        } else {
            this.correction = target;
        }
        return new HeadingSwitcherEstimate(MathUtils.wrapAngle(this.motionSensorHeading + this.correction));
    }

    private void notifyListeners(final HeadingSwitcherEstimate output) {
        if (output == null) {
            return;
        }
        this.listeners.forEach(new Function1<HeadingSwitcherListener, Unit>() {
            @Override
            public Unit invoke(HeadingSwitcherListener listener) {
                listener.onHeadingEstimate(output);
                return Unit.INSTANCE;
            }
        });
    }
}
