package com.sellaren.ips.internal.obfuscated;

/** Where the radio identities the SDK meets are kept, one instance for equal ones. */
public interface BeaconStore {
    /** The kept identity equal to the given one; the given one is kept when there is none yet. */
    RadioId intern(RadioId radioId);
}
