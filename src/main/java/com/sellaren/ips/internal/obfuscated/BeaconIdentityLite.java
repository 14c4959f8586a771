package com.sellaren.ips.internal.obfuscated;

/**
 * The light kind of radio identity that BeaconIdentityCache interns beside the full ones.
 */
public abstract class BeaconIdentityLite extends RadioId {
}
