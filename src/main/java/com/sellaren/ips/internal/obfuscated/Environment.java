package com.sellaren.ips.internal.obfuscated;

/**
 * Each environment keeps a lowercase string form of its name.
 */
public enum Environment {
    Production("production"),
    Test("test"),
    Local("local");
    private final String s;

    Environment(String s) {
        this.s = s;
    }
}
