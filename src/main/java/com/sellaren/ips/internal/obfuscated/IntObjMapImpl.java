/*
 * Provides an int-keyed object map built directly on HashMap. Its int overloads box the key and
 * pass it to HashMap, and keySet exposes the map's keys as an IntSet view.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/** HashMap-backed int-to-object map; the map grows as needed, so init has nothing to size. */
public class IntObjMapImpl<V> extends HashMap<Integer, V> implements MutableIntObjMap<V> {
    /**
     * Created on the first keySet call and reused afterwards; it wraps HashMap's live key view, so
     * it reflects later puts and removes.
     */
    private KeySet keys;

    @Override
    public void init(HashConfig config, int expectedSize, boolean supportsNullKey) {
    }

    @Override
    public V get(int key) {
        return super.get(key);
    }

    @Override
    public V put(int key, V value) {
        return super.put(key, value);
    }

    @Override
    public IntSet keySet() {
        if (keys == null) {
            keys = new KeySet(super.keySet());
        }
        return keys;
    }

    private static final class KeySet extends AbstractSet<Integer> implements IntSet {
        private final Set<Integer> keys;

        KeySet(Set<Integer> keys) {
            this.keys = keys;
        }

        @Override
        public Iterator<Integer> iterator() {
            return keys.iterator();
        }

        @Override
        public int size() {
            return keys.size();
        }

        @Override
        public boolean contains(Object o) {
            return keys.contains(o);
        }

        @Override
        public boolean remove(Object o) {
            // Removing a key through this view removes its entry from the map, as with HashMap's
            // own key set.
            return keys.remove(o);
        }
    }
}
