package com.sellaren.ips.internal.obfuscated;

/** CONFIRMED while radio scans have backed the location within the last few steps. */
public enum LocationStatus {
    UNCONFIRMED,
    CONFIRMED
}
