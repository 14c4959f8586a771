package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Set;

/**
 * The signal levels of a radio link by radio id.
 */
public class LevelMap<K, V> extends HashMap<K, V> {
    public Set<K> keys() {
        return keySet();
    }
}
