/*
 * Holds an immutable pair of double coordinates, x and y.
 */
package com.sellaren.ips.internal.obfuscated;

public class Point2D {
    public final double x;
    public final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
