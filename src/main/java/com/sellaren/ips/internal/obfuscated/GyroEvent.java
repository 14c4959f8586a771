package com.sellaren.ips.internal.obfuscated;

/** Gyroscope sample in rad/s, positive counter-clockwise about each axis. */
public final class GyroEvent extends MotionEvent {
    public GyroEvent(long timestamp, Quaternion angularRate) {
        super(timestamp, angularRate);
    }
}
