package com.sellaren.ips.internal.obfuscated;

/** How sure the locator is of a location (the filter's output; its smallest form here). */
public enum LocationStatus {
    CONFIRMED
}
