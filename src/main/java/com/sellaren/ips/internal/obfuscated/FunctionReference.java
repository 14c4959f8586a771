package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

/**
 * Base of the classes that stand for Kotlin function references (Foo::bar, ::Foo): a() is the
 * owner, b() the name and c() the JVM signature of the referenced function.
 */
public abstract class FunctionReference implements Serializable {
    private final int arity;

    public FunctionReference(int arity) {
        this.arity = arity;
    }

    public abstract KDeclarationContainer a();

    public abstract String b();

    public abstract String c();
}
