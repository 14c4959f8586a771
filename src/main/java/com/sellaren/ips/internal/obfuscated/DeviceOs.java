/*
 * Enumerates device operating systems with the text forms used for DeviceInfo's deviceOs field.
 */
package com.sellaren.ips.internal.obfuscated;

public enum DeviceOs {
    UNDEFINED("UNDEFINED"),
    ANDROID("ANDROID"),
    ASSET_TAG("ASSET-TAG"),
    IOS("IOS");
    private final String value;

    private DeviceOs(String v) {
        value = v;
    }

    /**
     * Matches getValue ignoring case, so "asset-tag" yields ASSET_TAG, while "ASSET_TAG" throws
     * because that constant's string uses a hyphen.
     */
    public static DeviceOs fromValue(String v) {
        for (DeviceOs c : DeviceOs.values()) {
            if (c.getValue().equalsIgnoreCase(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException();
    }

    public String getValue() {
        return value;
    }

    public boolean isAndroid() {
        return equals(DeviceOs.ANDROID);
    }

    public boolean isIos() {
        return equals(DeviceOs.IOS);
    }
}
