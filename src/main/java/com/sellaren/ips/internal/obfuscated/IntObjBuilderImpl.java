/*
 * Same HashMap-backed map as IntObjMapImpl, typed as a builder.
 */
package com.sellaren.ips.internal.obfuscated;

public class IntObjBuilderImpl<V> extends IntObjMapImpl<V> implements MutableIntObjBuilder<V> {
}
