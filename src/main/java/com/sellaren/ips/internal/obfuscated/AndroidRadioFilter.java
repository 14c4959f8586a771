package com.sellaren.ips.internal.obfuscated;

/**
 * Radio id mapping for Android devices. It drops iBeacons that are duplicated by an SL generic beacon
 * and maps SL generic beacons to their beacon id.
 */
public class AndroidRadioFilter extends RadioIdMapping {
    public AndroidRadioFilter(QuantityContainer radioInformation) {
        super(radioInformation);
    }

    @Override
    public RadioId resolveRadioId(RadioId radioId, QuantityContainer radioInformation) {
        // Ids that radioInformation does not know are dropped by returning null, not passed
        // through.
        if (!radioInformation.containsRadioId(radioId)) return null;
        // Only ids whose descriptor is mapped are subject to the iBeacon and SL generic rules
        // below.
        if (radioInformation.get(radioId).getConfig().isPassThrough()) return radioId;

        switch (radioId.getType()) {
            case BLE_IBEACON: {
                SLBeaconName beaconName = radioId.asSlBeaconName();
                // An iBeacon is dropped only when it has an SL beacon name and that name is
                // present in radioInformation.
                if (beaconName != null && radioInformation.get(beaconName) != null) {
                    return null; // duplicated by an SL generic beacon
                }
                return radioId;
            }

            case BLE_SLGENERIC:
                return radioId.asBeaconId();

            default:
                return radioId;
        }
    }
}
