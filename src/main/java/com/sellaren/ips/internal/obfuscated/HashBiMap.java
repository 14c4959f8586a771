package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * A hash-based bidirectional map. Putting a value that another key holds moves it to the new key.
 */
public class HashBiMap<K, V> extends HashMap<K, V> implements BiMap<K, V> {
    private final Map<V, K> inverse = new HashMap<>();

    @Override
    public V put(K key, V value) {
        K previousKey = inverse.put(value, key);
        if (previousKey != null && !previousKey.equals(key)) {
            super.remove(previousKey);
        }
        V previousValue = super.put(key, value);
        if (previousValue != null && !previousValue.equals(value)) {
            inverse.remove(previousValue);
        }
        return previousValue;
    }

    @Override
    public V remove(Object key) {
        V value = super.remove(key);
        inverse.remove(value, key);
        return value;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clear() {
        super.clear();
        inverse.clear();
    }

    /** A copy of the inverse at the time of the call. */
    @Override
    public BiMap<V, K> inverse() {
        HashBiMap<V, K> copy = new HashBiMap<>();
        for (Map.Entry<V, K> entry : inverse.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        return copy;
    }
}
