/*
 * Lists radio source kinds, each with a text label and flags for Wi-Fi and BLE; the Wi-Fi kinds
 * set only the first flag, the BLE kinds set only the second, and UNDEFINED sets neither.
 */
package com.sellaren.ips.internal.obfuscated;

public enum RadioSourceType {
    WIFI_2p4GHz("WIFI_2p4GHz", true, false),
    WIFI_5GHz("WIFI_5GHz", true, false),
    @Deprecated
    WIFI_GENERIC("WIFI_GENERIC", true, false),
    BLE_SENIONBEACON("BLE_SENIONBEACON", false, true),
    BLE_IBEACON("BLE_IBEACON", false, true),
    BLE_SLGENERIC("BLE_SLGENERIC", false, true),
    BLE_GENERIC("BLE_GENERIC", false, true),
    BLE_EDDYSTONE_UID("BLE_EDDYSTONE_UID", false, true),
    UNDEFINED("UNDEFINED", false, false);

    private final String label;
    private final boolean wifiFlag;
    private final boolean bleFlag;

    RadioSourceType(String label, boolean wifi, boolean ble) {
        this.label = label;
        this.wifiFlag = wifi;
        this.bleFlag = ble;
    }

    /**
     * Compares labels without regard to case, so "wifi_5ghz" gives WIFI_5GHz. A label that matches
     * no constant, including null, falls out of the loop and ends in an IllegalArgumentException
     * with no message.
     */
    public static RadioSourceType fromLabel(String label) {
        RadioSourceType[] values = values();

        for (int i = 0; i < values.length; ++i) {
            RadioSourceType radioSourceType = values[i];
            if (radioSourceType.getLabel().equalsIgnoreCase(label)) {
                return radioSourceType;
            }
        }

        throw new IllegalArgumentException();
    }

    public boolean isWifi() {
        return this.wifiFlag;
    }

    public boolean isBle() {
        return this.bleFlag;
    }

    public String getLabel() {
        return this.label;
    }
}
