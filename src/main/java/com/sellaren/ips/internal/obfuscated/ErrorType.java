package com.sellaren.ips.internal.obfuscated;

/**
 * Why zone data could not be had: no network, or the zone service failed.
 */
public enum ErrorType {
    MISSING_INTERNET_CONNECTION,
    FAILED_SERVER_COMMUNICATION
}
