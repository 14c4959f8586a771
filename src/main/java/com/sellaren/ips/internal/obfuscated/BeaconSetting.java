package com.sellaren.ips.internal.obfuscated;

/**
 * A message kind that a beacon can be set to send besides its own, with its bit in the settings
 * byte of the beacon's message (bit 0 first, in the order of the beacon setting statuses).
 */
public enum BeaconSetting {
    IOS_WAKEUP_MESSAGE,
    IBEACON_MESSAGE,
    NAME_MESSAGE;

    public int getMask() {
        return 1 << ordinal();
    }

    /** Null for a name that is no setting's. */
    public static BeaconSetting fromName(String name) {
        for (BeaconSetting setting : values()) {
            if (setting.name().equalsIgnoreCase(name)) {
                return setting;
            }
        }
        return null;
    }
}
