package com.sellaren.ips.internal.obfuscated;

/**
 * The owner of a referenced function or property, as Reflection.getOrCreateKotlinClass returns it.
 */
public interface KDeclarationContainer {
}
