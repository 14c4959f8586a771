package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;

/** HashMap-backed map; the map grows as needed, so init has nothing to size. */
public class ObjObjMapImpl<K, V> extends HashMap<K, V> implements MutableObjObjMap<K, V> {
    @Override
    public void init(HashConfig config, int expectedSize) {
    }
}
