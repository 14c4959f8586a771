/*
 * Builds a Wedge from base, edge1 and a third point derived from edge2. Edge2's metric offset from
 * base is passed through reflectAcross with edge1's offset, converted back to longitude and
 * latitude around base, and given edge2's floor.
 */
package com.sellaren.ips.internal.obfuscated;

public final class ClosedWedge extends Wedge {
    public static final ClosedWedgeUtil util2 = new ClosedWedgeUtil(null);

    public ClosedWedge(GeometryId id, Coordinate base, Coordinate edge1, Coordinate edge2) {
        super(id, base, edge1, util2.thirdVertex(base, edge1, edge2));
    }

    public static final class ClosedWedgeUtil {
        private ClosedWedgeUtil() {
        }

        public ClosedWedgeUtil(DefaultConstructorMarker marker) {
            this();
        }

        private final Coordinate thirdVertex(Coordinate base, Coordinate edge1, Coordinate edge2) {
            // All three points are cast to LongLatCoordinate, and both edge offsets are measured
            // from base so that the conversion back uses the same reference.
            MetricPoint edge1Metric = GeoRef.toMetricPoint((LongLatCoordinate) edge1, (LongLatCoordinate) base, 0.0d, 1.0d);
            MetricPoint edge2Metric = GeoRef.toMetricPoint((LongLatCoordinate) edge2, (LongLatCoordinate) base, 0.0d, 1.0d);
            return new Coordinate(GeoRef.toLongLat(edge2Metric.reflectAcross(edge1Metric), (LongLatCoordinate) base, 0.0d, 1.0d), edge2.getFloor());
        }
    }
}
