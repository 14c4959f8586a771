package com.sellaren.ips.internal.obfuscated;

/**
 * A position in the local frame of a path network: x and y in the plane, z the height, and the
 * floor.
 */
public final class LocalPosition {
    private final double x;
    private final double y;
    private final double z;
    private final Floor floor;

    public LocalPosition(double x, double y, double z, Floor floor) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.floor = floor;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Floor getFloor() {
        return floor;
    }

    public MetricPoint getMetricPoint() {
        return new MetricPoint(x, y);
    }

    /** The point in the plane of the floor, with the floor. */
    public GlobalPoint getGlobalPoint() {
        return new GlobalPoint(getMetricPoint(), floor);
    }

    /** Slope angle from this position to the other: height change over plane distance. */
    public double angleTo(LocalPosition other) {
        return Math.atan2(other.z - z, getMetricPoint().distanceTo(other.getMetricPoint()));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalPosition)) {
            return false;
        }
        LocalPosition other = (LocalPosition) o;
        return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0
                && Double.compare(z, other.z) == 0 && Intrinsics.areEqual(floor, other.floor);
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(x);
        result = 31 * result + Double.hashCode(y);
        result = 31 * result + Double.hashCode(z);
        return 31 * result + (floor != null ? floor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LocalPosition(" + x + ", " + y + ", " + z + ", floor " + floor + ")";
    }
}
