package com.sellaren.ips.internal.obfuscated;

/**
 * What moved the locator's last location: a Wi-Fi or BLE fix, a detected step or the step
 * counter (the filter's output; its smallest form here).
 */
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
        return value;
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
