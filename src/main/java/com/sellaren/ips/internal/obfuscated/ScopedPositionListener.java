/*
 * Extends PositionListener with a nested Scope enum offering ALL or LOCATIONS.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ScopedPositionListener extends PositionListener {
    enum Scope {ALL, LOCATIONS}
}
