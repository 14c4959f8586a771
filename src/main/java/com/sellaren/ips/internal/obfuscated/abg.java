package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/**
 * A map whose values are unique too (a bidirectional map); a() is the map from values to keys.
 */
public interface abg<K, V> extends Map<K, V> {
    abg<V, K> a();
}
