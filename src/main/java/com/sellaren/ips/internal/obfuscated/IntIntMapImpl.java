/*
 * Stores an int-to-int map as boxed Integers in a HashMap. A missing key reads as 0, so get cannot
 * tell a stored 0 from an absent key; containsKey can.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/** HashMap-backed int-to-int map; the map grows as needed, so init has nothing to size. */
public class IntIntMapImpl implements MutableIntIntMap {
    private final Map<Integer, Integer> map = new HashMap<>();

    @Override
    public void init(HashConfig config, int expectedSize, boolean supportsNullKey) {
    }

    @Override
    public int get(int key) {
        Integer value = map.get(key);
        return value != null ? value : 0;
    }

    @Override
    public boolean containsKey(int key) {
        return map.containsKey(key);
    }

    @Override
    public int put(int key, int value) {
        Integer previous = map.put(key, value);
        // Returns 0 when the key was new, matching the value get gives for an absent key.
        return previous != null ? previous : 0;
    }
}
