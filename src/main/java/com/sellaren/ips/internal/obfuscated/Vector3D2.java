/*
 * Read-only x, y and z components of a vector, as doubles.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Vector3D2 {

    double getX();

    double getY();

    double getZ();
}
