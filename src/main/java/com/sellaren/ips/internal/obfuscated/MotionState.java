package com.sellaren.ips.internal.obfuscated;

/** How the device moves, as the locator tells it (the filter's output; its smallest form here). */
public enum MotionState {
    UNKNOWN
}
