/*
 * Passes the config, expected size and key range straight to the shared factory base, and adds
 * nothing.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AbstractIntSetFactory extends AbstractHashFactory {
    AbstractIntSetFactory(HashConfig config, int expectedSize, int minValue, int maxValue) {
        super(config, expectedSize, minValue, maxValue);
    }
}
