/*
 * Keeps a one-dimensional heading estimate with a variance and corrects it from compass readings
 * in the manner of a scalar Kalman filter. Acceleration events feed the AttitudeEstimator that
 * supplies gravity. Gyro events advance the heading by the rotation rate about gravity and grow
 * the variance. Compass events first advance by the last rate, then blend toward the heading
 * computed from the horizontal compass vector, with a gain set by the variance. Shared state
 * changes only inside synchronized blocks, and listeners are called after the lock is released.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingFromGyroAndCompass implements HeadingEstimator {
    private final HeadingSettings settings;
    private Double lastCompassHeading;
    private final AttitudeEstimator estimator;
    /**
     * Most negative gyro-clock step seen, in seconds. It is recorded when an event arrives earlier
     * than lastGyroTime.
     */
    private double minDeltaSeconds;
    /**
     * Last rate about gravity from onGyro, or 0 when the attitude was not ready. It is null after
     * a reset until the next gyro event, which makes onCompass hold the heading instead of
     * advancing it.
     */
    private Double lastRotation;
    private long lastGyroTime;
    /**
     * Advanced only in onGyro, so the interval handed to onHeading measures gyro event spacing,
     * just as lastGyroTime does.
     */
    private long lastCompassTime;
    private final HeadingUpdateTimer updateTimer;
    private double headingEstimate;
    private double headingVariance;
    private double declination;
    private final ListenerList<HeadingListener> listeners;

    //region Construction

    HeadingFromGyroAndCompass(double declination, AttitudeEstimator estimator,
                              HeadingUpdateTimer updateTimer, HeadingSettings settings) {
        this.minDeltaSeconds = 0.0;
        this.lastRotation = null;
        this.listeners = new ListenerList<>();
        this.lastGyroTime = 0;
        this.lastCompassTime = 0;
        this.settings = settings;
        this.declination = declination;
        this.estimator = estimator;
        this.updateTimer = updateTimer;
        this.lastCompassHeading = null;
        this.headingEstimate = 0;
        resetState();
    }

    public HeadingFromGyroAndCompass(double declination, HeadingSettings settings) {
        this(declination, new AttitudeEstimator(), new HeadingUpdateTimer(settings), settings);
    }
    //endregion

    //region HeadingEstimator API
    @Override
    public void reset() {
        synchronized (this) {
            resetState();
        }
    }

    @Override
    public void addListener(HeadingListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void setDeclination(GeomagneticReference reference) {
        this.declination = computeDeclination(reference);
    }

    @Override
    public void removeListener(HeadingListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onStatus(MotionStatus motionStatus) {
    }

    @Override
    public void onAcceleration(AccelerationEvent acc) {
        synchronized (this) {
            this.estimator.update(acc);
        }
    }

    @Override
    public void onGyro(GyroEvent gyro) {
        if (!this.settings.isGyroEnabled()) {
            return;
        }
        if (!this.settings.isCompassEnabled()) {
            return;
        }
        double cenergy;
        double delta;
        synchronized (this) {
            // The first event after construction sees an interval equal to its whole timestamp,
            // which fails isValidDelta and resets. lastGyroTime is already set by then, so the
            // next event gets a proper interval.
            delta = computeGyroDelta(gyro.getTimestamp());
            cenergy = computeCompassDelta(gyro.getTimestamp());
            if (!isValidDelta(delta)) {
                resetState();
                return;
            }
            // Null until an acceleration event has initialized the estimator. Until then the
            // heading is held, the variance grows by 4·dt², and the rate is recorded as 0.
            Double proj = this.estimator.projectGyro(gyro);
            if (proj != null) {
                integrateCompass(delta, proj.doubleValue());
                this.lastRotation = proj;
            } else {
                integrateGyro(delta);
                this.lastRotation = Double.valueOf(0.0d);
            }
        }
        notifyHeading(gyro.getTimestamp(), cenergy);
        notifyHeadingChanged(gyro.getTimestamp());
    }

    @Override
    public void onCompass(HeadingEvent compass) {
        double delta;
        synchronized (this) {
            // isStationary is true while the attitude estimator's motion counter is above zero; in
            // that case the compass is not used and the filter resets.
            if (this.estimator.isStationary()) {
                resetState();
                return;
            }
            delta = computeGyroDelta(compass.getTimestamp());
            if (!isValidDelta(delta)) {
                // Uses the same gyro clock, so a compass event shortly after a gyro event advances
                // the heading only by the time between the two.
                resetState();
                return;
            }
            if (this.lastRotation == null) {
                integrateGyro(delta);
            } else {
                // Advances by the last gyro rate with low noise before the correction, so the
                // prediction and the compass reading refer to the same time.
                integrateCompass(delta, this.lastRotation.doubleValue());
            }
            updateFromCompass(compass);
        }
        notifyHeadingChanged(compass.getTimestamp());
    }
    //endregion

    //region State update
    private void resetState() {
        // After a reset the heading snaps to the last compass heading, if there is one. The
        // variance of 1000 makes the next compass correction take nearly all of the discrepancy.
        this.estimator.reset();
        if (this.lastCompassHeading != null) {
            this.headingEstimate = this.lastCompassHeading;
        }
        this.headingVariance = 1000.0d;
        this.lastRotation = null;
    }

    private void integrateGyro(double deltaTime) {
        integrate(deltaTime, 0.0d, 4.0d);
    }

    private void integrateCompass(double deltaTime, double r) {
        integrate(deltaTime, r, 0.001d);
    }

    /**
     * Example: rate 0.5, dt 0.02 s and noise 0.001 move the heading by 0.01 and the variance by
     * 0.0000004.
     */
    private void integrate(double deltaTime, double expectedR, double noise) {
        this.headingEstimate += expectedR * deltaTime;
        this.headingEstimate = normalizeAngle(this.headingEstimate);
        this.headingVariance += deltaTime * deltaTime * noise;
    }

    private void updateFromCompass(HeadingEvent compass) {
        // Compass measurement noise. It is 0 when the compass setting is off, which makes the gain
        // exactly 1 for any positive variance, so the compass heading replaces the estimate.
        double Q = this.settings.isCompassEnabled() ? 0.1d : 0.0d;
        Double heading = headingFromCompass(compass);
        if (heading == null) {
            resetState();
            return;
        }
        double discrepancy = normalizeAngle(heading.doubleValue() - this.headingEstimate);
        // Example: a variance of 1000 after a reset gives k ≈ 0.9999. A variance of 0.1 gives k =
        // 0.5, which moves the estimate halfway to the compass and halves the variance.
        double k = this.headingVariance / (this.headingVariance + Q);
        this.headingEstimate += k * discrepancy;
        this.headingEstimate = normalizeAngle(this.headingEstimate);
        this.headingVariance *= 1.0d - k;
        this.lastCompassHeading = heading;
    }

    private double normalizeAngle(double angle) {
        return MathUtils.wrapAngle(angle);
    }
    //endregion

    //region Notify listeners
    private double computeGyroDelta(long ts) {
        // A timestamp earlier than the last one yields 0 and leaves lastGyroTime unchanged, so
        // late events neither move the heading nor rewind the clock.
        double delta = (ts - this.lastGyroTime) * 1.0E-9d;
        if (delta < 0) {
            if (delta < this.minDeltaSeconds) {
                this.minDeltaSeconds = delta;
            }
            delta = 0.0d;
        } else {
            this.lastGyroTime = ts;
        }
        return delta;
    }

    private double computeCompassDelta(long ts) {
        double delta = (ts - this.lastCompassTime) * 1.0E-9d;
        if (delta < 0) {
            delta = 0.0d;
        } else {
            this.lastCompassTime = ts;
        }
        return delta;
    }

    private boolean isValidDelta(double delta) {
        // Gaps of 2 s or more between events count as invalid and reset the filter in onGyro and
        // onCompass.
        return delta < 2.0d;
    }

    private void notifyHeading(long ts, final double delta) {
        // Listeners get the rate only for intervals under 2 s.
        if (isValidDelta(delta)) {
            final long time = ts;
            this.listeners.forEach(new Function1<HeadingListener, Unit>() {
                @Override
                public Unit invoke(HeadingListener l) {
                    l.onHeading(time, lastRotation, delta);
                    return null;
                }
            });
        }
    }

    private void notifyHeadingChanged(long ts) {
        final double heading;
        synchronized (this) {
            // Java's % keeps the dividend's sign, so the reported value lies strictly between −2π
            // and 2π. A NaN estimate resets the filter and nothing is reported.
            heading = this.headingEstimate % (2 * Math.PI);
            if (Double.isNaN(heading)) {
                resetState();
                return;
            }
        }
        // HeadingUpdateTimer gates the report outside the lock, suppressing reports that come both
        // too soon and with too small a change.
        if (this.updateTimer.shouldReport(heading, ts)) {
            this.listeners.forEach(new Function1<HeadingListener, Unit>() {
                @Override
                public Unit invoke(HeadingListener l) {
                    l.onHeadingChanged(heading);
                    return null;
                }
            });
        }
    }
    //endregion

    //region Helper methods

    private static double computeDeclination(GeomagneticReference reference) {
        // Dividing by 180 and multiplying by π turns the model's degrees into radians.
        return (new GeomagneticModel()).getDeclination(reference.getLatitude(), reference.getLongitude(), 2016.0d, 0.0d) / 180 * Math.PI;
    }

    private double compassHeading(double energy, double zenith) {
        // Example: with zero declination, a horizontal vector (0, 1) gives 0 and (1, 0) gives
        // −π/2.
        return -Math.atan2(energy, zenith) + this.declination;
    }

    private Double headingFromCompass(HeadingEvent compass) {
        Quaternion q;
        double energy;
        // With attitude available, the compass vector is first stripped of its vertical part and
        // then transformed by gravity. Without it, the raw x and y are used.
        if (this.estimator.isInitialized()) {
            Quaternion proj = this.estimator.projectMotion(compass);
            q = this.estimator.transformOrientation(proj);
            energy = q.getX();
        } else {
            energy = compass.getQuaternion().getX();
            q = compass.getQuaternion();
        }
        return compassHeading(energy, q.getY());
    }
    //endregion

    public String toString() {
        return "HeadingFromGyroAndCompass{" +
                "lastTimeInNanos=" + this.lastGyroTime +
                ", headingEst=" + this.headingEstimate +
                ", headingP=" + this.headingVariance +
                ", lastRotation=" + this.lastRotation +
                ", declination=" + this.declination +
                '}';
    }
}
