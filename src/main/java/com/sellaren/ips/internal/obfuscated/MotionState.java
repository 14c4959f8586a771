package com.sellaren.ips.internal.obfuscated;

/** How the user moves, as the step detector classifies it. */
public enum MotionState {
    UNKNOWN,
    STANDING,
    WALKING,
    RUNNING
}
