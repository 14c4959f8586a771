/*
 * Tracks the direction of gravity from accelerometer events and uses it to split other sensor
 * vectors into horizontal and vertical parts. update must be called with each acceleration: the
 * first one seeds the orientation, later ones are blended in with a weight that grows with the
 * sample interval, and a motion counter is refreshed. projectMotion, projectGyro and
 * transformOrientation work on the normalized blended vector and return null until the first
 * update. reset clears the orientation and that flag.
 */
package com.sellaren.ips.internal.obfuscated;

public class AttitudeEstimator {
    public static final Companion Companion = new Companion(null);
    private static int defaultFrequency;
    private static double stillThreshold;
    private static double smoothingFactor;
    /**
     * Set to the current sample rate whenever the horizontal acceleration exceeds stillThreshold,
     * then lowered by one on each quieter sample until it reaches 0.
     */
    private int stillCounter;
    private boolean initialized;
    private Quaternion orientation;
    private long lastTimestamp;
    private long timeDelta;

    static {
        defaultFrequency = 25;
        stillThreshold = 1.0;
        smoothingFactor = 1.5;
        defaultFrequency = 25;
        stillThreshold = 1.0;
        smoothingFactor = 1.5;
    }

    public AttitudeEstimator() {
        Quaternion identity = QuaternionFactory.Companion.zero();
        this.orientation = identity;
        reset();
    }

    private final void updateTimeDelta(AccelerationEvent acc) {
        long timestamp = acc.getTimestamp();
        this.timeDelta = timestamp - this.lastTimestamp;
        this.lastTimestamp = timestamp;
    }

    private final void setOrientation(AccelerationEvent acc) {
        this.orientation = acc.getQuaternion();
    }

    /**
     * Gives whole samples per second from the last interval, truncated: 40 ms gives 25 and 30 ms
     * gives 33. A zero or negative interval falls back to defaultFrequency.
     */
    private final int computeFrequency() {
        int computedFrequency;
        if (getTimeDeltaSeconds() > 0) {
            computedFrequency = (int) (1.0d / getTimeDeltaSeconds());
        } else {
            computedFrequency = defaultFrequency;
        }
        return computedFrequency;
    }

    private final void updateStillCounter(AccelerationEvent accelerationEvent) {
        Quaternion transformedOrientation = projectMotion((MotionEvent) accelerationEvent);
        // At 25 Hz, one strong horizontal sample keeps isStationary true through the next 24
        // quieter samples.
        this.stillCounter = transformedOrientation.length() > stillThreshold ? computeFrequency() : this.stillCounter > 0 ? this.stillCounter - 1 : this.stillCounter;
    }

    private final double getTimeDeltaSeconds() {
        return this.timeDelta * 1.0E-9d;
    }

    private final void blendOrientation(AccelerationEvent acc) {
        // Example: with a 40 ms interval, beta is 1.5 × 0.04 = 0.06, so the new sample counts 6%
        // and the old orientation 94%. Intervals of 2/3 s or longer replace the orientation
        // outright.
        double beta = Math.min(1.0d, smoothingFactor * getTimeDeltaSeconds());
        double alpha = 1 - beta;
        this.orientation = new QuaternionFactory(
                (alpha * this.orientation.getX()) + (acc.getQuaternion().getX() * beta),
                (alpha * this.orientation.getY()) + (acc.getQuaternion().getY() * beta),
                (this.orientation.getZ() * alpha) + (beta * acc.getQuaternion().getZ())
        );
    }

    public final Quaternion transformOrientation(Quaternion rotation) {
        if (!this.initialized) {
            return null;
        }
        Quaternion gravity = gravityDirection();
        // Read three at a time, the nine values are [1, 0, 0], [0, gz, −gy] and [0, gy, gz], taken
        // from the unit gravity vector. They leave x alone and mix y and z.
        return rotation.transform(new double[]{1.0d, 0.0d, 0.0d, 0.0d, gravity.getZ(), -gravity.getY(), 0.0d, gravity.getY(), gravity.getZ()});
    }

    /**
     * The part of the measurement at right angles to gravity, that is its horizontal part. Returns
     * null until initialized.
     */
    public final Quaternion projectMotion(MotionEvent motionMeasurement) {
        if (!this.initialized) {
            return null;
        }
        Quaternion gravity = gravityDirection();
        Quaternion motion = motionMeasurement.getQuaternion();
        // Subtracts the component along unit gravity, computing m − (m·g)g. A measurement parallel
        // to gravity gives a zero vector.
        return motion.add(gravity.multiply(-motion.dot(gravity)));
    }

    public final Double projectGyro(GyroEvent gyroMeasurement) {
        if (!this.initialized) {
            return null;
        }
        // Gives the rate about the gravity axis with its sign flipped.
        return -gyroMeasurement.getQuaternion().dot(gravityDirection());
    }

    public final void update(AccelerationEvent acc) {
        updateTimeDelta(acc);
        // initialized must be true before updateStillCounter runs, since projectMotion returns
        // null until then.
        if (!this.initialized) {
            setOrientation(acc);
            this.initialized = true;
        }
        updateStillCounter(acc);
        blendOrientation(acc);
    }

    /**
     * The orientation is blended from accelerations in m/s²; the projections need the unit
     * direction of gravity.
     */
    private Quaternion gravityDirection() {
        return this.orientation.multiply(1.0d / this.orientation.length());
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public boolean isStationary() {
        return this.stillCounter > 0;
    }

    /**
     * Clears only the orientation and the flag. stillCounter, lastTimestamp and timeDelta keep
     * their values, so the next update measures its interval from the last sample before the
     * reset.
     */
    public void reset() {
        Quaternion identity = QuaternionFactory.Companion.zero();
        this.orientation = identity;
        this.initialized = false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
