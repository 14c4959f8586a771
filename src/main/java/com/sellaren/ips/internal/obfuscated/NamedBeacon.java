package com.sellaren.ips.internal.obfuscated;

public abstract class NamedBeacon extends RadioId {

    /**
     * checks the name if it is {@link SLBeaconName} or {@link BeaconName}
     * 
     * @return {@link SLBeaconName} if the name has that form, {@link BeaconName} otherwise
     */
    public static NamedBeacon parseName(String beaconName) {
        // The SLBeaconName form is tried first because BeaconName accepts any string.
        SLBeaconName slId = SLBeaconName.parse(beaconName);
        if (slId != null) {
            return BeaconIdentityCache.intern(slId);
        } else {
            return BeaconIdentityCache.intern(BeaconName.parse(beaconName));
        }
    }
}
