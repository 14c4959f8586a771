package com.sellaren.ips.internal.obfuscated;

/**
 * A reference to a property, as the property delegates of a class list them.
 */
public interface KProperty {
}
