/*
 * Circular geofence on one floor, with a dead band at its edge. contains needs the center's floor
 * and a distance below radius minus hysteresis. excludes holds on another floor, or at a distance
 * of at least radius plus 2. A position inside the band between them passes neither test, so
 * movement near the boundary doesn't flip it between inside and outside.
 */
package com.sellaren.ips.internal.obfuscated;

public final class CircleGeofence extends Geofence2 {
    public static final Companion companion = new Companion(null);
    private final GeometryId geometryId;
    private final Coordinate center;

    private final double radius;

    private final double hysteresis;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isValidRadius(double dInMeters) {
            return dInMeters > 0;
        }
    }

    public CircleGeofence(GeometryId geometryId, Coordinate center, double radius) {
        Intrinsics.checkParameterIsNotNull(geometryId, "geometryId");
        Intrinsics.checkParameterIsNotNull(center, "center");
        this.geometryId = geometryId;
        this.center = center;
        this.radius = radius;
        // The check runs after the fields are set; zero, negative and NaN radii throw, since NaN >
        // 0 is false.
        if (!companion.isValidRadius(radius)) {
            throw new IllegalArgumentException("Radius must be greater than zero");
        }
        // Margin inside the radius required to count as contained: 20% of the radius, at most 1 m.
        this.hysteresis = Double.min(1, radius * 0.2);
    }


    /**
     * The floors must match (areEqual) before distance counts, and the distance comparison is
     * strict.
     */
    private final boolean isWithinRadius(Coordinate location, double radius) {
        return Intrinsics.areEqual(location.getFloor(), this.center.getFloor()) &&
               GeoRef.distanceBetween(location, center) < radius;
    }

    @Override
    public boolean contains(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        return isWithinRadius(coordinate, radius - hysteresis);
    }

    @Override
    public boolean excludes(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        return !isWithinRadius(coordinate, radius + 2);
    }
}
