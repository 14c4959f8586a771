/*
 * Geofence shaped by a base point and two edge points on one floor. The constructor rejects
 * mismatched floors or near-zero area, converts all three points to metric offsets from base, and
 * precomputes a near pair of edge points (negative offset) for contains and a far pair (offset
 * 2.0) for excludes. Both tests call WedgeUtil.isInWedge, which accepts a point whose components
 * along the two edge directions are non-negative and no longer than the edges it is given. A point
 * between the near and far shapes is therefore neither contained nor excluded.
 */
package com.sellaren.ips.internal.obfuscated;

public class Wedge extends Geofence2 {
    public static final WedgeUtil util = new WedgeUtil(null);
    private final GeometryId geometryId;
    private final Coordinate base;
    /**
     * Base converted relative to itself; used as the reference point in offsetPoint.
     */
    private final MetricPoint baseMetric;
    private final MetricPoint edge1Far;
    private final MetricPoint edge1Metric;
    private final MetricPoint edge1Near;
    private final Coordinate edge1;
    private final MetricPoint edge2Far;
    private final MetricPoint edge2Metric;
    private final MetricPoint edge2Near;
    private final Coordinate edge2;

    // Moves an edge point by the given offset, scaled along both edges of the wedge.
    private final MetricPoint offsetPoint(MetricPoint edgeMetric, double offset) {
        // The same offset is applied to both edge points to form shift, and the edge point is then
        // moved by twice the offset along itself before shift is taken away; the sign of offset
        // selects the near or far variant.
        MetricPoint shift = this.baseMetric.addScaled(offset, this.edge1Metric).addScaled(offset, this.edge2Metric);
        return edgeMetric.addScaled(offset * 2.0d, edgeMetric).minus(shift);
    }

    private final MetricPoint offsetNear(MetricPoint metricPoint) {
        // The offset is minus the smaller of 1.0 and a fifth of the shorter distance from base:
        // edges 10 and 3 long give -0.6, and edges 20 and 30 long give -1.0.
        return offsetPoint(metricPoint, -Double.min(1.0d, Double.min(this.edge1Metric.distanceTo(this.baseMetric), this.edge2Metric.distanceTo(this.baseMetric)) * 0.2d));
    }

    private final MetricPoint offsetFar(MetricPoint metricPoint) {
        // Uses a fixed offset of 2.0 that does not depend on edge length.
        return offsetPoint(metricPoint, 2.0d);
    }

    public Wedge(GeometryId geometryId, Coordinate base, Coordinate edge1, Coordinate edge2) {
        Intrinsics.checkParameterIsNotNull(geometryId, "geometryId");
        Intrinsics.checkParameterIsNotNull(base, "base");
        Intrinsics.checkParameterIsNotNull(edge1, "edge1");
        Intrinsics.checkParameterIsNotNull(edge2, "edge2");
        this.geometryId = geometryId;
        this.base = base;
        this.edge1 = edge1;
        this.edge2 = edge2;
        // Both edge points must share base's floor, and this is checked before the area test;
        // either failure throws before any metric field is set.
        if (!(!Intrinsics.areEqual(this.base.getFloor(), this.edge1.getFloor()))) {
            if (!(!Intrinsics.areEqual(this.base.getFloor(), this.edge2.getFloor()))) {
                // Requires an area above 1e-10, otherwise the constructor throws.
                if (util.hasArea(this.base, this.edge1, this.edge2)) {
                    this.baseMetric = util.toMetric(this.base, this.base);
                    this.edge1Metric = util.toMetric(this.edge1, this.base);
                    this.edge2Metric = util.toMetric(this.edge2, this.base);
                    this.edge1Near = offsetNear(this.edge1Metric);
                    this.edge2Near = offsetNear(this.edge2Metric);
                    this.edge1Far = offsetFar(this.edge1Metric);
                    this.edge2Far = offsetFar(this.edge2Metric);
                    return;
                }
                throw new IllegalArgumentException("Area is equal or close to zero!");
            }
        }
        throw new IllegalArgumentException("Floor numbers are not matching!");
    }

    @Override
    public boolean contains(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        // A point on another floor is never contained.
        if (!Intrinsics.areEqual(coordinate.getFloor(), this.base.getFloor())) {
            return false;
        }
        MetricPoint metric = util.toMetric(coordinate, this.base);
        // Uses the near edge points, so containment is tested against the shape built from them.
        return util.isInWedge(this.edge1Near, this.edge2Near, metric);
    }

    @Override
    public boolean excludes(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        if (!Intrinsics.areEqual(coordinate.getFloor(), this.base.getFloor())) {
            // A point on another floor is always excluded.
            return true;
        }
        MetricPoint metric = util.toMetric(coordinate, this.base);
        // Uses the far edge points, so a point must fall outside that larger shape to be excluded.
        return !util.isInWedge(this.edge1Far, this.edge2Far, metric);
    }

    public static final class WedgeUtil {
        private WedgeUtil() {
        }

        public WedgeUtil(DefaultConstructorMarker marker) {
            this();
        }

        public final MetricPoint toMetric(Coordinate coordinate, Coordinate base) {
            Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
            Intrinsics.checkParameterIsNotNull(base, "base");
            MetricPoint metric = GeoRef.toMetricPoint((LongLatCoordinate) coordinate, (LongLatCoordinate) base, 0.0d, 1.0d);
            Intrinsics.checkExpressionValueIsNotNull(metric, "GeoRef.longLat2Metric(coordinate, base, 0.0, 1.0)");
            return metric;
        }

        public final double area(Coordinate base, Coordinate edge1, Coordinate edge2) {
            Intrinsics.checkParameterIsNotNull(base, "base");
            Intrinsics.checkParameterIsNotNull(edge1, "edge1");
            Intrinsics.checkParameterIsNotNull(edge2, "edge2");
            MetricPoint baseMetric = toMetric(base, base);
            MetricPoint edge1Metric = toMetric(edge1, base);
            MetricPoint edge2Metric = toMetric(edge2, base);
            // Multiplies the perpendicularDistance result by edge2's distance from base; hasArea
            // compares this product with 1e-10.
            return edge1Metric.minus(baseMetric).perpendicularDistance(edge2Metric) * edge2Metric.distanceTo(baseMetric);
        }

        // Splits the point into components along both edge directions.
        public final boolean isInWedge(MetricPoint edge1Metric, MetricPoint edge2Metric, MetricPoint p) {
            Intrinsics.checkParameterIsNotNull(edge1Metric, "edge1Metric");
            Intrinsics.checkParameterIsNotNull(edge2Metric, "edge2Metric");
            Intrinsics.checkParameterIsNotNull(p, "p");
            MetricPoint edge1Direction = edge1Metric.normalized();
            MetricPoint edge2Direction = edge2Metric.normalized();
            // Ratio of 2D cross products: writing p = a*d1 + b*d2 for the two unit directions
            // gives edge2Factor = -b, and the same method gives edge1Factor = -a.
            double edge2Factor = ((p.getX() * edge1Direction.getY()) - (p.getY() * edge1Direction.getX())) / ((edge1Direction.getX() * edge2Direction.getY()) - (edge1Direction.getY() * edge2Direction.getX()));
            // Taking off p's part along one direction leaves its part along the other; the factors
            // are negated back for that.
            MetricPoint alongEdge1 = p.minus(edge2Direction.scale(-edge2Factor));
            double edge1Factor = ((p.getX() * edge2Direction.getY()) - (p.getY() * edge2Direction.getX())) / ((edge2Direction.getX() * edge1Direction.getY()) - (edge2Direction.getY() * edge1Direction.getX()));
            MetricPoint alongEdge2 = p.minus(edge1Direction.scale(-edge1Factor));
            // Both factors being non-positive means p lies in the angle between the two
            // directions. For example, with edges (4,0) and (0,3) and p = (2,1), the factors are
            // -2 and -1, and the components 2 and 1 fit within 4 and 3, so p is inside.
            boolean betweenEdges = edge2Factor <= 0.0d && edge1Factor <= 0.0d;
            // Each component must be no longer than the edge it runs along, which limits the
            // region to the parallelogram spanned by the two edge points.
            boolean withinEdge1 = alongEdge1.getLength() <= edge1Metric.getLength();
            boolean withinEdge2 = alongEdge2.getLength() <= edge2Metric.getLength();
            if (!betweenEdges || !withinEdge1 || !withinEdge2) {
                return false;
            }
            return true;
        }

        public final boolean hasArea(Coordinate base, Coordinate edge1, Coordinate edge2) {
            Intrinsics.checkParameterIsNotNull(base, "base");
            Intrinsics.checkParameterIsNotNull(edge1, "edge1");
            Intrinsics.checkParameterIsNotNull(edge2, "edge2");
            // Any area at or below 1e-10 counts as no area.
            return area(base, edge1, edge2) > 1.0E-10d;
        }
    }
}
