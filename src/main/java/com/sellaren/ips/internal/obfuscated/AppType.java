/*
 * Enumerates the app kinds, each paired with the string that DeviceInfo's adapter writes with
 * getValue and reads back with fromValue.
 */
package com.sellaren.ips.internal.obfuscated;

public enum AppType {
    LOGAPP("LOGAPP"),
    SDK("SDK"),
    OFFICEAPP("OFFICEAPP");
    private final String value;

    AppType(String v) {
        value = v;
    }

    /**
     * Matches ignoring case, so "sdk" yields SDK; null or unmatched text falls through the loop
     * and throws IllegalArgumentException.
     */
    public static AppType fromValue(String v) {
        for (AppType c : AppType.values()) {
            if (c.getValue().equalsIgnoreCase(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException();
    }

    public String getValue() {
        return value;
    }
}
