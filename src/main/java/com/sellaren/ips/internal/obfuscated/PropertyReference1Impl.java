package com.sellaren.ips.internal.obfuscated;

/**
 * A reference to a property of one receiver: its owner, name and getter signature.
 */
public class PropertyReference1Impl implements KProperty {
    private final KDeclarationContainer owner;
    private final String name;
    private final String signature;

    public PropertyReference1Impl(KDeclarationContainer owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
