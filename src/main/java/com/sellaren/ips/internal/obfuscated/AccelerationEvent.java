package com.sellaren.ips.internal.obfuscated;

/** Accelerometer sample in m/s², gravity included. */
public final class AccelerationEvent extends MotionEvent {
    public AccelerationEvent(long timestamp, Quaternion acceleration) {
        super(timestamp, acceleration);
    }
}
