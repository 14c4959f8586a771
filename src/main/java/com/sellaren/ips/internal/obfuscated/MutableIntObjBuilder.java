/*
 * Marks an int-to-object hash map as a builder; it adds no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MutableIntObjBuilder<V> extends MutableIntObjMap<V> {
}
