package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each id once from its number and hands out the same instance after that.
 */
public final class IdCache<T> implements IdIndex<T> {
    private final Function1 factory;
    private final Map<Integer, T> ids = new HashMap<>();

    public IdCache(Function1 factory) {
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(int id) {
        T value = ids.get(id);
        if (value == null) {
            value = (T) factory.invoke(id);
            ids.put(id, value);
        }
        return value;
    }
}
