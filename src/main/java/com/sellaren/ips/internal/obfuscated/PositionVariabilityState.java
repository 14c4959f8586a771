package com.sellaren.ips.internal.obfuscated;

/** How much the locator's position varies (the filter's output; its smallest form here). */
public enum PositionVariabilityState {
    UNKNOWN
}
