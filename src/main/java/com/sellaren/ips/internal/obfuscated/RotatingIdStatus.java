package com.sellaren.ips.internal.obfuscated;

/** Whether a beacon sends its identifier encrypted with a rotating key. */
public enum RotatingIdStatus {
    ENABLED,
    DISABLED;

    public String getName() {
        return name();
    }

    /** DISABLED for any other name, as for a message without a key id. */
    public static RotatingIdStatus fromName(String name) {
        return ENABLED.name().equalsIgnoreCase(name) ? ENABLED : DISABLED;
    }
}
