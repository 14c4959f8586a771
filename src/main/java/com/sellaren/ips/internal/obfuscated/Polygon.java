/*
 * Geofence over a polygon outline on a single floor, judged by containment and exclusion with a
 * margin around the sides. The constructor validates the outline through PolygonUtil: at least
 * three distinct vertices, no crossing sides, and an area above 1e-10. It then stores every vertex
 * as a metric point relative to the first, with the first repeated at the end to close the ring.
 * contains and excludes both reject other floors first, then run a distance-to-sides test and a
 * winding-number test on that ring. Because contains needs a 1.0 margin and excludes a 2.0 margin,
 * points close to the outline satisfy neither.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.IndexedValue;

public final class Polygon extends Geofence2 {
    public static final PolygonUtil util = new PolygonUtil(null);
    private final GeometryId geometryId;
    private final List<Coordinate> vertices;
    /**
     * First vertex; its floor is the polygon's floor, and it is the origin for every metric
     * conversion.
     */
    private final Coordinate origin;
    /**
     * Closed ring with one more point than there are vertices, its last point equal to its first.
     */
    private final List<MetricPoint> metricVertices;

    @SuppressWarnings("unchecked")
    public Polygon(GeometryId geometryId, List<? extends Coordinate> coordinates) {
        Intrinsics.checkParameterIsNotNull(geometryId, "geometryId");
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");
        this.geometryId = geometryId;
        this.vertices = (List<Coordinate>) coordinates;
        // Validation runs before any field derived from the vertices is set, so an invalid outline
        // never yields an instance.
        if (util.isValidPolygon(this.vertices)) {
            this.origin = (Coordinate) CollectionsKt.first(this.vertices);
            this.metricVertices = util.toMetrics(this.vertices, this.origin);
            return;
        }
        throw new IllegalArgumentException("Polygon must have an area greater than zero and 3 or more sides that do not intersect");
    }

    @Override
    public boolean contains(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        if (!Intrinsics.areEqual(coordinate.getFloor(), this.origin.getFloor())) {
            return false;
        }
        MetricPoint metric = toMetric(coordinate);
        // A point counts as contained only when it lies inside the outline and at least 1.0 from
        // every side, in metric units.
        return isFarFromEdges(metric, 1.0d) && containsPoint(metric);
    }

    @Override
    public boolean excludes(Coordinate coordinate) {
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        if (!Intrinsics.areEqual(coordinate.getFloor(), this.origin.getFloor())) {
            return true;
        }
        MetricPoint metric = toMetric(coordinate);
        // A point is excluded only when it lies outside and at least 2.0 from every side; a point
        // 1.5 outside the outline, for example, is neither contained nor excluded.
        return isFarFromEdges(metric, 2.0d) && !containsPoint(metric);
    }

    private final MetricPoint toMetric(Coordinate coordinate) {
        return util.toMetric(coordinate, this.origin);
    }

    private final boolean isFarFromEdges(MetricPoint point, double distance) {
        // Walks consecutive pairs of the closed ring, which covers every side including the
        // closing one, and returns false as soon as any side is nearer than distance.
        Iterator it = this.metricVertices.iterator();
        if (!it.hasNext()) {
            CollectionsKt.emptyList();
        } else {
            List list = new ArrayList<>();
            Object previous = it.next();
            while (it.hasNext()) {
                Object current = it.next();
                MetricPoint from = (MetricPoint) previous;
                // Both the side's end and the point are shifted by the side's start, so
                // segmentDistance works on a side that starts at the origin.
                if (((MetricPoint) current).minus(from).segmentDistance(point.minus(from)) < distance) {
                    return false;
                }
                list.add(Unit.INSTANCE);
                previous = current;
            }
        }
        return true;
    }

    // Winding number of the outline around the point; non-zero means inside.
    private final boolean containsPoint(MetricPoint point) {
        Iterator it = this.metricVertices.iterator();
        int winding;
        if (!it.hasNext()) {
            CollectionsKt.emptyList();
            winding = 0;
        } else {
            List list = new ArrayList<>();
            Object previous = it.next();
            winding = 0;
            while (it.hasNext()) {
                Object current = it.next();
                MetricPoint from = (MetricPoint) previous;
                MetricPoint to = (MetricPoint) current;
                // A side running upward across the point's height with the point on its left adds
                // one; a side running downward with the point on its right subtracts one. For the
                // square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the side
                // (10,0)->(10,10) counts, with cross = 50, so the winding is 1 and the point is
                // inside.
                if (from.getY() <= point.getY()) {
                    if (to.getY() > point.getY() && cross(from, to, point) > 0) {
                        winding++;
                    }
                } else if (to.getY() <= point.getY() && cross(from, to, point) < 0) {
                    winding--;
                }
                list.add(Unit.INSTANCE);
                previous = current;
            }
        }
        return winding != 0;
    }

    private final double cross(MetricPoint from, MetricPoint to, MetricPoint point) {
        // Z-component of (to - from) x (point - from): positive when the point is left of the
        // directed side, negative when it is right, and zero when it is collinear.
        return ((to.getX() - from.getX()) * (point.getY() - from.getY())) - ((point.getX() - from.getX()) * (to.getY() - from.getY()));
    }

    public static final class PolygonUtil {
        private PolygonUtil() {
        }

        public PolygonUtil(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isValidPolygon(List<? extends Coordinate> list) {
            Intrinsics.checkParameterIsNotNull(list, "coordinates");
            // Fewer than three vertices, or any vertex repeated as judged by Coordinate's
            // equality, fails before any geometry is computed.
            if (list.size() >= 3) {
                if (CollectionsKt.distinct((Iterable) list).size() == list.size()) {
                    List<MetricPoint> metrics = toMetrics(list, CollectionsKt.first(list));
                    // Metric points are taken relative to the first vertex, the same origin the
                    // constructor uses.
                    return !hasSelfIntersection(metrics) && shoelaceArea(metrics) > 1.0E-10d;
                }
            }
            return false;
        }

        // Converts the outline, closed by repeating its first vertex, to metric points.
        private final List<MetricPoint> toMetrics(List<? extends Coordinate> list, Coordinate origin) {
            Coordinate first = CollectionsKt.first(list);
            Iterable closed = (Iterable) CollectionsKt.plus((Collection) list, first);
            // Initial capacity is the closed ring's size, which is the vertex count plus one.
            Collection<MetricPoint> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(closed, 10));
            for (Coordinate coordinate : (Iterable<Coordinate>) closed) {
                arrayList.add(Polygon.util.toMetric(coordinate, origin));
            }
            return (List) arrayList;
        }

        private final MetricPoint toMetric(Coordinate coordinate, Coordinate base) {
            // Both coordinates must be LongLatCoordinate instances or the cast throws; a null
            // result from GeoRef makes the check below throw.
            MetricPoint metric = GeoRef.toMetricPoint((LongLatCoordinate) coordinate, (LongLatCoordinate) base, 0.0d, 1.0d);
            Intrinsics.checkExpressionValueIsNotNull(metric, "GeoRef.longLat2Metric(coordinate, base, 0.0, 1.0)");
            return metric;
        }

        private final boolean segmentsIntersect(MetricPoint p1, MetricPoint p2, MetricPoint p3, MetricPoint p4) {
            // Parametric intersection: ratioA is where the crossing falls along p1->p2 and ratioB
            // where it falls along p3->p4, each as a fraction of its segment.
            double numeratorA = (p1.getY() - p3.getY()) * (p4.getX() - p3.getX()) - (p1.getX() - p3.getX()) * (p4.getY() - p3.getY());
            double numeratorB = (p1.getY() - p3.getY()) * (p2.getX() - p1.getX()) - (p1.getX() - p3.getX()) * (p2.getY() - p1.getY());
            double denominator = (p2.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p2.getY() - p1.getY()) * (p4.getX() - p3.getX());
            if (denominator == 0.0d) {
                // Parallel sides get a tiny denominator instead of zero; collinear sides also have
                // both numerators 0, so their ratios are 0 and fail the strict test below.
                denominator = 1.0E-10d;
            }
            double ratioA = numeratorA / denominator;
            double ratioB = numeratorB / denominator;
            // Strict bounds ignore touching at an endpoint, which keeps neighbouring sides, which
            // share a vertex, from counting as crossing.
            return ratioA > 0.0d && ratioA < 1.0d && ratioB > 0.0d && ratioB < 1.0d;
        }

        // Compares each side with every later side of the closed outline.
        private final boolean hasSelfIntersection(List<MetricPoint> list) {
            Iterator it = CollectionsKt.withIndex((Iterable) CollectionsKt.zipWithNext((Iterable) list)).iterator();
            while (it.hasNext()) {
                IndexedValue indexedValue = (IndexedValue) it.next();
                int index = indexedValue.getIndex();
                Pair pair = (Pair) indexedValue.getValue();
                MetricPoint sideStart = (MetricPoint) pair.component1();
                MetricPoint sideEnd = (MetricPoint) pair.component2();
                // Takes the points from index + 1 onward, so each side is compared with the next
                // side and every side after it, each pair once.
                Iterator laterPoints = ((Iterable) CollectionsKt.takeLast(list, list.size() - (index + 1))).iterator();
                if (!laterPoints.hasNext()) {
                    CollectionsKt.emptyList();
                } else {
                    List units = new ArrayList<>();
                    Object previous = laterPoints.next();
                    while (laterPoints.hasNext()) {
                        Object current = laterPoints.next();
                        MetricPoint from = (MetricPoint) previous;
                        if (segmentsIntersect(sideStart, sideEnd, from, (MetricPoint) current)) {
                            return true;
                        }
                        units.add(Unit.INSTANCE);
                        previous = current;
                    }
                }
            }
            return false;
        }

        private final double shoelaceArea(List<MetricPoint> list) {
            Iterator it = list.iterator();
            double sum = 0.0d;
            if (!it.hasNext()) {
                CollectionsKt.emptyList();
            } else {
                List units = new ArrayList<>();
                Object previous = it.next();
                while (it.hasNext()) {
                    Object current = it.next();
                    MetricPoint from = (MetricPoint) previous;
                    MetricPoint to = (MetricPoint) current;
                    // Shoelace term: for the ring (0,0),(4,0),(0,3),(0,0) the terms are 0, 12 and
                    // 0, giving an area of 12 / 2 = 6.
                    sum += (from.getX() * to.getY()) - (to.getX() * from.getY());
                    units.add(Unit.INSTANCE);
                    previous = current;
                }
            }
            // The absolute value makes clockwise and counter-clockwise outlines give the same
            // area.
            return Math.abs(sum / 2.0d);
        }
    }
}
