package com.sellaren.ips.internal.obfuscated;

/** The SDK's local data log of sensor, radio and location records. */
public class DataLogger {
}
