package com.sellaren.ips.internal.obfuscated;

/**
 * One three-axis sample of a motion sensor in the device's sensor frame (x right, y up the screen,
 * z out of the screen), stamped in nanoseconds of the sensor clock.
 */
public abstract class MotionEvent {
    private final long timestamp;
    private final Quaternion quaternion;

    protected MotionEvent(long timestamp, Quaternion quaternion) {
        this.timestamp = timestamp;
        this.quaternion = quaternion;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Quaternion getQuaternion() {
        return this.quaternion;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(timestamp=" + this.timestamp + ", " + this.quaternion + ")";
    }
}
