package com.sellaren.ips.internal.obfuscated;

import java.util.Set;

/** A set of int keys, as the key set of a {@link IntObjMap}. */
public interface IntSet extends Set<Integer> {
}
