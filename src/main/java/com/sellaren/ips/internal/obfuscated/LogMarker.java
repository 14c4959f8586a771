/*
 * Declares no members; implementing classes gain only this type.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LogMarker {
}
