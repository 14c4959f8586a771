package com.sellaren.ips.internal.obfuscated;

/** Whether the motion sensors are delivering: STARTED once they are registered, STOPPED once released. */
public enum MotionStatus {
    STARTED,
    STOPPED
}
