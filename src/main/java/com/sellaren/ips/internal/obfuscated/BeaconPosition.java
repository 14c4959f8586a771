/*
 * Pairs a beacon's radio identity with its point on a building map. Both values are kept exactly
 * as given, null included, and never change afterwards.
 */
package com.sellaren.ips.internal.obfuscated;

/** Where a beacon stands on a building map. */
public final class BeaconPosition {
    private final RadioId beaconId;
    private final GlobalPoint position;

    public BeaconPosition(RadioId beaconId, GlobalPoint position) {
        this.beaconId = beaconId;
        this.position = position;
    }

    public RadioId getBeaconId() {
        return beaconId;
    }

    public GlobalPoint getPosition() {
        return position;
    }
}
