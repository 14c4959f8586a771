package com.sellaren.ips.internal.obfuscated;

/** How hard the SDK may use the radio and sensors. */
public enum PowerMode {
    HIGH_PERFORMANCE("HIGH_PERFORMANCE"),
    POWER_SAVE("POWER_SAVE");

    private final String parsingName;

    PowerMode(String parsingName) {
        this.parsingName = parsingName;
    }

    /** The name the device-data upload writes. */
    public String parsingName() {
        return this.parsingName;
    }

    /** Null for a name that is no power mode's. */
    public static PowerMode fromParsingName(String name) {
        for (PowerMode mode : values()) {
            if (mode.parsingName.equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
