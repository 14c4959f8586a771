package com.sellaren.ips.internal.obfuscated;

/**
 * The kinds of sub map. The two sub path kinds come with a NetworkPath.
 */
public enum SubMapType {
    BASE,
    RADIO,
    SUBPATH,
    VALIDATION_SUBPATH;

    /** Throws IllegalArgumentException for an unknown name. */
    public static SubMapType fromName(String name) {
        return valueOf(name);
    }

    public boolean isSubPath() {
        return this == SUBPATH || this == VALIDATION_SUBPATH;
    }
}
