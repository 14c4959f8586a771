package com.sellaren.ips.internal.obfuscated;

/**
 * Marker type; adds no members to TimeBased.
 */
public interface TimedElement extends TimeBased {
}
