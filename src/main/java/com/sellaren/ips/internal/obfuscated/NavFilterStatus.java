package com.sellaren.ips.internal.obfuscated;

/** What moved the filter's location last: a detected step, the device's step counter, or a radio scan. */
public enum NavFilterStatus {
    STEP("STEP"),
    NATIVE_STEP_COUNTER("NATIVE_STEP_COUNTER"),
    WIFI("WIFI"),
    BLE("BLE");

    private final String value;

    NavFilterStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static NavFilterStatus fromValue(String value) {
        for (NavFilterStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
