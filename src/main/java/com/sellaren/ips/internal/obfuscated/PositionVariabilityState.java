package com.sellaren.ips.internal.obfuscated;

/** STEADY once the location has stayed in one place, with a small uncertainty, for several updates. */
public enum PositionVariabilityState {
    MOVING,
    STEADY
}
