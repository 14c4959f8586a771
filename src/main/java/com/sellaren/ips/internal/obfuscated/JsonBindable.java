package com.sellaren.ips.internal.obfuscated;

/**
 * Interface for object that could be bound to JSON.
 */
public interface JsonBindable {
}
