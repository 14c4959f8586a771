package com.sellaren.ips.internal.obfuscated;

/** A clock on the time base of sensor timestamps. */
public interface TimeSource {
    /** Nanoseconds since boot, sleep included. */
    long elapsedRealtimeNanos();
}
