/*
 * Pairs a MetricPoint with a Floor that may be null. Equality needs equal metric points and floors
 * compared with Intrinsics.areEqual, so two null floors match. The hash mirrors this by using 0
 * for a null floor.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A point of a building map: metric coordinates on a floor.
 */
public final class GlobalPoint {
    private final MetricPoint metricPoint;
    private final Floor floor;

    public GlobalPoint(MetricPoint metricPoint, Floor floor) {
        this.metricPoint = metricPoint;
        this.floor = floor;
    }

    public GlobalPoint(double x, double y, Floor floor) {
        this(new MetricPoint(x, y), floor);
    }

    public MetricPoint getMetricPoint() {
        return metricPoint;
    }

    public Floor getFloor() {
        return floor;
    }

    /** The distance in the plane, whatever the floors. */
    public double distanceTo(GlobalPoint other) {
        // Delegates to MetricPoint, so a point on floor 0 and a point on floor 3 with the same x
        // and y are 0 apart.
        return metricPoint.distanceTo(other.metricPoint);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalPoint && metricPoint.equals(((GlobalPoint) o).metricPoint)
                && Intrinsics.areEqual(floor, ((GlobalPoint) o).floor);
    }

    @Override
    public int hashCode() {
        return 31 * metricPoint.hashCode() + (floor != null ? floor.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The metric point's own toString follows the prefix directly, and a null floor prints as
        // "null".
        return "GlobalPoint" + metricPoint + " floor " + floor;
    }
}
