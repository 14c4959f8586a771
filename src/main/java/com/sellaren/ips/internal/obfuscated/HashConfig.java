package com.sellaren.ips.internal.obfuscated;

/** Settings of the hash maps and sets: a full table doubles in size. */
public final class HashConfig {
    private static final HashConfig DEFAULTS = new HashConfig();

    private HashConfig() {
    }

    public static HashConfig defaults() {
        return DEFAULTS;
    }

    public double expansionFactor() {
        return 2.0;
    }

    @Override
    public String toString() {
        return "HashConfig[expansionFactor=" + expansionFactor() + "]";
    }
}
