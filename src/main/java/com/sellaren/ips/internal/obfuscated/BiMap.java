package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/**
 * A map whose values are unique too (a bidirectional map); inverse() maps values to keys.
 */
public interface BiMap<K, V> extends Map<K, V> {
    BiMap<V, K> inverse();
}
