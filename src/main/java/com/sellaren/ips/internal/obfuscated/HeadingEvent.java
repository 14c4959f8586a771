package com.sellaren.ips.internal.obfuscated;

/** Magnetometer (compass) sample in µT. */
public final class HeadingEvent extends MotionEvent {
    public HeadingEvent(long timestamp, Quaternion magneticField) {
        super(timestamp, magneticField);
    }
}
