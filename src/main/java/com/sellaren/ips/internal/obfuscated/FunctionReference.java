package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

/**
 * Base of the classes that stand for Kotlin function references (Foo::bar, ::Foo): getOwner() is
 * the owner, getName() the name and getSignature() the JVM signature of the referenced function.
 */
public abstract class FunctionReference implements Serializable {
    private final int arity;

    public FunctionReference(int arity) {
        this.arity = arity;
    }

    public abstract KDeclarationContainer getOwner();

    public abstract String getName();

    public abstract String getSignature();
}
