package com.sellaren.ips.internal.obfuscated;

/**
 * The owner of a referenced function or property, as Reflection.a returns it.
 */
public interface KDeclarationContainer {
}
