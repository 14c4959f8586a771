/*
 * Enumerates Production, Test and Local, each storing a lowercase name string.
 */
package com.sellaren.ips.internal.obfuscated;

public enum Environment {
    Production("production"),
    Test("test"),
    Local("local");
    private final String lowercaseName;

    Environment(String lowercaseName) {
        this.lowercaseName = lowercaseName;
    }
}
