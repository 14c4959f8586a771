/*
 * Read-only holder whose value comes from getValue.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Lazy<T> {
    T getValue();
}
