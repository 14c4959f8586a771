/*
 * Empty generic interface with type parameter R and no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Marker<R> {
}
