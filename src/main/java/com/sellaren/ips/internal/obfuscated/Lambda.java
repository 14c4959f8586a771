package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

/**
 * Base of the classes that stand for Kotlin lambdas; arity is the number of arguments of the
 * function type the subclass implements.
 */
public abstract class Lambda<R> implements Serializable {
    private final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
