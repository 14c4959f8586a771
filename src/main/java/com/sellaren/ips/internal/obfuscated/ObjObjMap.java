package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/** A mutable hash map from objects to objects. */
public interface ObjObjMap<K, V> extends Map<K, V> {
}
