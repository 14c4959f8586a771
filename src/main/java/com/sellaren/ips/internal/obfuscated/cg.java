package com.sellaren.ips.internal.obfuscated;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Names a generic type for {@link JsonMapper#fromJson(String, cg)}: subclass it anonymously, e.g.
 * {@code new cg<Map<String, String>>() {}}.
 */
public abstract class cg<T> {
    final Type type;

    protected cg() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
