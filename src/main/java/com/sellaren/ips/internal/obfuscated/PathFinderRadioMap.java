/*
 * Presents a path finder's positioning data as a filterable radio map. The superclass gets that
 * data and the id mapper, and most queries go straight to the path finder. Radio ids pass through
 * the inherited filterBars before the path finder looks them up. isEmpty, isCalibrated and
 * isPrecise report, in that order, whether a BLE_IBEACON bar exists, whether the path finder is
 * multi-floor, and whether it is ready.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public class PathFinderRadioMap extends FilteredRadioMap implements FilterableRadioMap {

    private final boolean beaconPresent;
    private final MapPathFinder pathFinder;

    /**
     * Constructor for a filter-aware radio info
     *
     * @param pathFinder     holds the paths for the map
     * @param radioIdMapping holds information to filter the RadioIds if any
     */
    public PathFinderRadioMap(MapPathFinder pathFinder, RadioIdMapper radioIdMapping) {
        super(pathFinder.getPositioningData(), radioIdMapping);
        this.pathFinder = pathFinder;
        // Computed once, after the super call has set up the bars that computeHasBeacon scans.
        this.beaconPresent = computeHasBeacon();
    }

    @Override
    public LinkType findTypeByLink(LinkId linkId) {
        return pathFinder.getPoint(linkId);
    }

    @Override
    public List<NetPosition> pointsFor(List<? extends RadioId> radioIds) {
        // filterBars applies the mapper held by the superclass, so mapped or dropped ids never
        // reach the path finder.
        return pathFinder.getPathsFor(filterBars(radioIds));
    }

    @Override
    public List<WeightedBarEntry> filterAboveWeight(List<? extends WeightedBarEntry> barEntrys, double minWeight) {
        // Only forwards to the superclass, with no path-finder involvement.
        return super.filterAboveWeight(barEntrys, minWeight);
    }

    @Override
    public LinkType findTypeByPosition(NetPosition netPosition) {
        return pathFinder.getPointOf(netPosition);
    }

    @Override
    public List<NetPosition> filterPoints(List<NetPosition> netPositions) {
        return pathFinder.getPathsAt(netPositions);
    }

    @Override
    public List<NetPosition> pointsAbove(List<? extends RadioId> radioIds, double minWeight) {
        // Ids are filtered the same way as in pointsFor, and minWeight is passed through
        // unchanged.
        return pathFinder.getPathsAbove(filterBars(radioIds), minWeight);
    }

    @Override
    public List<NetPosition> sanitizePoints(List<NetPosition> netPositions) {
        return pathFinder.expandPaths(netPositions);
    }

    @Override
    public boolean isCalibrated() {
        return pathFinder.isMultiFloor();
    }

    @Override
    public boolean isEmpty() {
        return beaconPresent;
    }

    @Override
    public boolean isPrecise() {
        return pathFinder.isReady();
    }

    /**
     * Returns at the first BLE_IBEACON bar, and false when there are no bars.
     */
    private boolean computeHasBeacon() {
        for (RadioId barId : getBars()) {
            if (barId.getType().equals(RadioSourceType.BLE_IBEACON)) return true;
        }
        return false;
    }
}
