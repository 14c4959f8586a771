package com.sellaren.ips.internal.obfuscated;

/** What a message of one of this SDK's beacons carries. */
public interface SellarenDataPayload {
}
