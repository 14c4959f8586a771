/*
 * Scores the particles of a particle set against an RSSI scan, using a table of beacon positions
 * built in the static initializer. computeParticleWeights keeps the table beacons that appear in
 * the measurement map. It converts each particle's position to a global point through the
 * CoordinateConverter and multiplies one factor per measured beacon into that particle's weight.
 * Each factor comes from Companion.computeWeight, which compares the measured RSSI with a
 * log-distance model built from the static intercept and slope. All constants and the table are
 * static and shared by every instance; the converter is the only instance state.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

public final class ParticleWeighting {

    public static final ParticleWeighting.Companion Companion = new ParticleWeighting.Companion((DefaultConstructorMarker) null);
    /**
     * Intercept and slope handed to LogDistanceModel by rssiPenalty; they match the values of
     * LogDistanceModel's no-argument constructor.
     */
    private static double defaultIntercept;
    private static double defaultSlope;
    /**
     * Factor given to the largest penalty; since the penalty is capped at rssiVariance,
     * blendedWeight never returns less than this.
     */
    private static double minWeight;
    /**
     * A reading at or below this gives a factor of 1, so weak readings never lower a weight.
     */
    private static double minRssi;
    /**
     * Upper bound of the RSSI penalty and the divisor that scales it to the range 0 to 1 in
     * blendedWeight.
     */
    private static double rssiVariance;
    /**
     * Beacon table in the order of the static initializer's array; computeParticleWeights walks it
     * in that order.
     */
    private static final Set<BeaconPosition> beacons;
    private static final Map<RadioId, BeaconPosition> beaconsByQuantityId;
    /**
     * Maps each particle's net position to a local position whose global point is compared with
     * beacon positions.
     */
    private final CoordinateConverter coordinateConverter;

    /**
     * A beacon whose floor does not compare equal to the particle's gives 1, leaving the weight
     * unchanged; on the same floor the point-to-point distance drives computeWeight.
     */
    private final double beaconWeight(GlobalPoint particle, GlobalPoint beacon, double measuredRssi) {
        double weight;
        if (Intrinsics.areEqual(beacon.getFloor(), particle.getFloor())) {
            double distance = beacon.distanceTo(particle);
            weight = Companion.computeWeight(distance, measuredRssi);
        } else {
            weight = 1.0D;
        }

        return weight;
    }

    /**
     * Multiplies the values left to right, so [0.65, 1.0, 0.5] gives 0.325. An empty list gives 1,
     * so a particle with no measured table beacons keeps weight 1.
     */
    private final double productOf(List<Double> doubles) {
        double product;
        if (!doubles.isEmpty()) {
            Iterator iterator = ((Iterable) doubles).iterator();
            if (iterator.hasNext()) {
                Object last = iterator.next();

                while (iterator.hasNext()) {
                    double next = ((Number) iterator.next()).doubleValue();
                    last = ((Number) last).doubleValue() * next;
                }

                product = ((Number) last).doubleValue();
            } else {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
        } else {
            product = 1.0D;
        }

        return product;
    }

    /**
     * Returns one weight per particle, in the order particleSet.getParticles() yields them.
     * Measurement ids not in the table are ignored, and the measured-beacon list is built once and
     * reused for every particle. Example: a particle on floor 0 at distance 1 from a beacon read
     * at -50, plus a second beacon read at -70, gets 0.65 × 1 = 0.65.
     */
    public final List<Double> computeParticleWeights(ParticleSet particleSet,
                                                     Map<RadioId, Double> radioMeasurements) {
        Iterable knownBeacons = (Iterable) beacons;
        Collection measuredBeacons = new ArrayList();
        Iterator beaconIterator = knownBeacons.iterator();

        while (beaconIterator.hasNext()) {
            Object element = beaconIterator.next();
            BeaconPosition beacon = (BeaconPosition) element;
            Pair beaconWithRssi;
            // A missing id and an explicit null value are both treated as not measured.
            Double rssi = radioMeasurements.get(beacon.getBeaconId());
            if (rssi != null) {
                beaconWithRssi = TuplesKt.to(beacon, rssi.doubleValue());
            } else {
                beaconWithRssi = null;
            }

            if (beaconWithRssi != null) {
                measuredBeacons.add(beaconWithRssi);
            }
        }

        Iterable measuredBeaconList = (Iterable) ((List) measuredBeacons);
        Comparator beaconOrder = new ParticleWeighting.QuantityComparator();
        // The sort by beacon id only shapes this printed message; the weighting below uses table
        // order.
        String message = "measuredBeaconsWithRssi: " + CollectionsKt.sortedWith(measuredBeaconList, beaconOrder);
        System.out.println(message);
        List measuredBeaconsWithRssi = (List) measuredBeacons;
        Iterable particles = (Iterable) particleSet.getParticles();
        Collection<Double> weights = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(particles,
                10)));
        Iterator particleIterator = particles.iterator();

        while (particleIterator.hasNext()) {
            Object item = particleIterator.next();
            ParticleState particle = (ParticleState) item;
            CoordinateConverter converter = this.coordinateConverter;
            NetPosition netPosition = particle.getPosition();
            // Distances are taken in global coordinates, so each particle's net position is
            // converted first.
            GlobalPoint particlePosition = converter.toLocalPosition(netPosition).getGlobalPoint();
            Iterable beaconsWithRssi = (Iterable) measuredBeaconsWithRssi;
            Collection<Double> beaconWeights = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(beaconsWithRssi,
                    10)));
            Iterator pairIterator = beaconsWithRssi.iterator();

            while (pairIterator.hasNext()) {
                Object pairItem = pairIterator.next();
                Pair beaconWithRssi = (Pair) pairItem;
                beaconWeights.add(this
                        .beaconWeight(particlePosition, ((BeaconPosition) beaconWithRssi.getFirst()).getPosition(),
                                ((Number) beaconWithRssi.getSecond()).doubleValue()));
            }

            double particleWeight = this.productOf((List) beaconWeights);
            weights.add(particleWeight);
        }

        return (List) weights;
    }

    /**
     * Orders (beacon, rssi) pairs by the beacon id string using compareValues; in this class it
     * only sorts the printed list.
     */
    public static final class QuantityComparator<T> implements Comparator<T> {

        @Override
        public final int compare(T first,
                                 T second) {
            return ComparisonsKt
                    .compareValues(((BeaconPosition) ((Pair) first).getFirst()).getBeaconId().getIdString(),
                            ((BeaconPosition) ((Pair) second).getFirst()).getBeaconId().getIdString());
        }
    }

    public static final class Companion {

        public final double getDefaultIntercept() {
            return ParticleWeighting.defaultIntercept;
        }

        public final double getDefaultSlope() {
            return ParticleWeighting.defaultSlope;
        }

        public final double getMinWeight() {
            return ParticleWeighting.minWeight;
        }

        public final double getMinRssi() {
            return ParticleWeighting.minRssi;
        }

        public final double getRssiVariance() {
            return ParticleWeighting.rssiVariance;
        }

        public final Set<BeaconPosition> getBeacons() {
            return ParticleWeighting.beacons;
        }

        /**
         * Only readings stronger than minRssi are blended; -60 itself or anything weaker gives 1.
         * For example, -58 at distance 10 has a capped penalty of 6.25 and gives 0.1.
         */
        public final double computeWeight(double distance,
                                          double rssi) {
            return rssi > this.getMinRssi() ?
                   this.blendedWeight(distance, rssi) :
                   1.0D;
        }

        public final double blendedWeight(double distance,
                                          double rssi) {
            // Maps a penalty of 0 to 1 and the largest penalty, rssiVariance (6.25), to minWeight
            // (0.1): the stronger the rssi than the model at that distance, the less likely the particle.
            return this.getMinWeight() + (1.0D - this.getMinWeight()) * (1.0D - this.rssiPenalty(distance, rssi) / this.getRssiVariance());
        }

        /**
         * At distance 0, log10 gives negative infinity and the model RSSI becomes positive
         * infinity. The max with 0 then makes the penalty 0, so the factor is 1.
         */
        public final double rssiPenalty(double distance,
                                        double rssi) {
            // The measured rssi's excess over the model, bounded to 0..rssiVariance. At distance 1
            // the model gives -52.4, so -50 yields 2.4 and a weight of 0.65. At distance 10 the
            // model gives -66.1, so -58 yields 8.1, bounded to 6.25.
            return RangesKt
                    .coerceIn(Math.max(0.0D, rssi - (new LogDistanceModel(this.getDefaultIntercept(), this.getDefaultSlope())).rssiAtDistance(distance)),
                            0.0D,
                            this.getRssiVariance());
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    static {
        defaultIntercept = -52.4D;
        defaultSlope = -13.7D;
        minWeight = 0.1D;
        minRssi = -60.0D;
        // 2.5 squared, which is 6.25.
        rssiVariance = Math.pow(2.5D, 2.0D);
        beacons = new LinkedHashSet<>();
        // Known beacons and their positions
        BeaconPosition[] beaconPositions = new BeaconPosition[8];
        // Every table beacon is parsed from its id string and placed on floor 0. A particle on any
        // other floor therefore gets a factor of 1 from all of them.
        beaconPositions[0] = new BeaconPosition(SellarenBeaconId.parse("A3CA565331"),
                new GlobalPoint(-13.34D, 14.51D, new Floor(0)));
        beaconPositions[1] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C17"),
                new GlobalPoint(-13.07D, 14.28D, new Floor(0)));
        beaconPositions[2] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C18"),
                new GlobalPoint(-13.15D, 14.7D, new Floor(0)));
        beaconPositions[3] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C19"),
                new GlobalPoint(-13.23D, 15.07D, new Floor(0)));
        beaconPositions[4] = new BeaconPosition(SellarenBeaconId.parse("A3CA565333"),
                new GlobalPoint(-13.72D, 16.38D, new Floor(0)));
        beaconPositions[5] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C1A"),
                new GlobalPoint(-13.4D, 16.0D, new Floor(0)));
        beaconPositions[6] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C1B"),
                new GlobalPoint(-13.48D, 16.43D, new Floor(0)));
        beaconPositions[7] = new BeaconPosition(SellarenBeaconId.parse("D844AB2C1D"),
                new GlobalPoint(-13.56D, 16.8D, new Floor(0)));
        Iterable beaconList = (Iterable) CollectionsKt.listOf(beaconPositions);
        int minCapacity = 16;
        // Starts with room for at least 16 entries.
        Map positionsById = (Map) (new LinkedHashMap(RangesKt
                .coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(beaconList, 10)),
                        minCapacity)));
        Iterator beaconIterator = beaconList.iterator();

        while (beaconIterator.hasNext()) {
            Object element = beaconIterator.next();
            BeaconPosition beacon = (BeaconPosition) element;
            // Each beacon goes into both the id-keyed map and the ordered set.
            positionsById.put(beacon.getBeaconId(), element);
            beacons.add(beacon);
        }

        beaconsByQuantityId = positionsById;
    }

    public ParticleWeighting(CoordinateConverter coordinateConverter) {
        this.coordinateConverter = coordinateConverter;
    }
}
