package com.sellaren.ips.internal.obfuscated;

/** When an event that the SDK logs or hands on was seen. */
public class EventMetadata {
    /** Wall-clock time, milliseconds since the epoch. */
    public final long timestamp = System.currentTimeMillis();
}
