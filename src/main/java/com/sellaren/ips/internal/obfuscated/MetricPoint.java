package com.sellaren.ips.internal.obfuscated;

import kotlin.ranges.RangesKt;

/**
 * A point (or vector) in a plane, in metres. Angles are in radians, measured from the x axis
 * towards the y axis.
 */
public final class MetricPoint {
    private final double x;
    private final double y;

    public MetricPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** Distance from the origin. */
    public double getLength() {
        return Math.hypot(x, y);
    }

    public MetricPoint scale(double factor) {
        return new MetricPoint(x * factor, y * factor);
    }

    public MetricPoint rotate(double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new MetricPoint(x * cos - y * sin, x * sin + y * cos);
    }

    public MetricPoint minus(MetricPoint other) {
        return new MetricPoint(x - other.x, y - other.y);
    }

    /** This point moved factor metres along the other point's direction. */
    public MetricPoint addScaled(double factor, MetricPoint other) {
        MetricPoint direction = other.normalized();
        return new MetricPoint(x + factor * direction.x, y + factor * direction.y);
    }

    public double distanceTo(MetricPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    /** Direction from this point to the other. */
    public double bearingTo(MetricPoint other) {
        return Math.atan2(other.y - y, other.x - x);
    }

    /** Distance of a point from the segment that runs from the origin to this point. */
    public double segmentDistance(MetricPoint point) {
        double lengthSquared = x * x + y * y;
        double t = lengthSquared == 0 ? 0 : (point.x * x + point.y * y) / lengthSquared;
        t = RangesKt.coerceIn(t, 0, 1);
        return point.distanceTo(new MetricPoint(t * x, t * y));
    }

    /** This vector scaled to length 1. */
    public MetricPoint normalized() {
        return scale(1 / getLength());
    }

    /** Distance of a point from the line through the origin along this vector. */
    public double perpendicularDistance(MetricPoint point) {
        return Math.abs(x * point.y - y * point.x) / getLength();
    }

    /** This point mirrored across the line through the origin along the given vector. */
    public MetricPoint reflectAcross(MetricPoint line) {
        MetricPoint direction = line.normalized();
        double along = x * direction.x + y * direction.y;
        return direction.scale(2 * along).minus(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MetricPoint)) {
            return false;
        }
        MetricPoint other = (MetricPoint) o;
        return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
