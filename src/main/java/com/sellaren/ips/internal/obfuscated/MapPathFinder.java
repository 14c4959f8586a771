package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * MapPathFinder class provides different paths based on the network. For instance, by passing radios to this class,
 * it is possible to get paths on where the radios can be received.
 *
 * @see MapModel
 */
public class MapPathFinder {
    private MapModel mapStore;
    private RadioMapView positioningData;
    private boolean hasLinks, hasNodes;

    /**
     * Whether primary and secondary bars exist is read once here and kept in hasLinks and
     * hasNodes.
     */
    public MapPathFinder(MapModel mapStore, RadioMapView positioningData) throws BuildException {
        this.mapStore = mapStore;
        this.positioningData = positioningData;
        hasLinks = positioningData.hasPrimaryBars();
        hasNodes = positioningData.hasSecondaryBars();
    }

    /**
     * Concatenates the points of each link in iteration order, so a link listed twice contributes
     * its points twice.
     */
    private List<NetPosition> collectPaths(Collection<LinkId> linkIds) {
        List<NetPosition> paths = new ArrayList<>();
        for (LinkId id : linkIds) {
            paths.addAll(positioningData.getPoints(id));
        }
        return paths;
    }

    public LinkType getPoint(LinkId id) {
        return mapStore.getLinkType(id);
    }

    public LinkType getPointOf(NetPosition point) {
        return mapStore.getLinkTypeOf(point);
    }

    public RadioMapView getPositioningData() {
        return positioningData;
    }

    /**
     * Returns all paths on the links that the positioning data associates with any of the given {@code radios}.
     */
    public List<NetPosition> getPathsFor(Collection<? extends RadioId> radios) {
        return collectPaths(positioningData.getLinks(radios, null));
    }

    /**
     * Returns all paths on which the map senses any of the specified radios to be above {@code threshold}.
     */
    @Deprecated
    public List<NetPosition> getPathsAbove(Collection<? extends RadioId> radios, double threshold) {
        // Only links that pass the threshold are visited. Within each of them, each point is kept
        // or dropped by its own maximum signal.
        Collection<LinkId> lids = positioningData.getLinks(radios, threshold);

        List<NetPosition> expLocations = new ArrayList<>();
        for (LinkId lid : lids) {
            RadioLink linkBars = positioningData.getLink(lid);
            List<NetPosition> locs = positioningData.getPoints(lid);
            double[] signals = linkBars.getMaxSignals(radios);
            int n = signals.length;
            // getMaxSignals must give exactly one value per point of the link, in the same order,
            // because signals[i] is paired with locs.get(i).
            if (locs.size() != n)
                throw new RuntimeException("size mismatch error");

            for (int i = 0; i < n; i++) {
                // The comparison is strict, so a signal equal to threshold is dropped.
                if (signals[i] > threshold) {
                    expLocations.add(locs.get(i));
                }
            }
        }
        return expLocations;
    }

    /**
     * Retrieves all paths on the links of the given {@code paths} and on their neighbouring links.
     *
     * @param paths a list of NetPosition
     * @return a list of NetPositions
     */
    public List<NetPosition> expandPaths(List<NetPosition> paths) {
        // A TreeSet removes duplicate links, so a link shared by many input paths has its points
        // added only once.
        Set<LinkId> foundLinks = new TreeSet<>();
        for (int i = 0; i < paths.size(); i++)
            foundLinks.add(paths.get(i).getLinkId());

        // Seeded with the found links so that the links themselves appear in the result alongside
        // their neighbours.
        Set<LinkId> adjLinks = new TreeSet<>(foundLinks);

        for (LinkId link : foundLinks) {
            // Expands by one hop only; neighbours of neighbours are not added.
            adjLinks.addAll(mapStore.getConnectedLinks(link));
        }
        List<NetPosition> expLocations = new ArrayList<>();
        for (LinkId link : adjLinks)
            expLocations.addAll(positioningData.getPoints(link));
        return expLocations;
    }

    /**
     * Obtains all paths on the floors given by the parameter {@code paths}.
     *
     * @param paths a list of NetPosition, floors are retrieved from the paths
     * @return a list of NetPosition on the same floors as the given paths
     */
    public List<NetPosition> getPathsAt(List<NetPosition> paths) {
        Set<Floor> floors = new TreeSet<Floor>();
        for (int i = 0; i < paths.size(); i++) {
            // Each link must report at least two floors, because entries 0 and 1 are read.
            List<Floor> fnums = mapStore.getFloorsOfLink(paths.get(i).getLinkId());
            // Only links whose two floors are equal add a floor. A link joining two different
            // floors adds none.
            if (fnums.get(0).equals(fnums.get(1))) {
                floors.add(fnums.get(0));
            }
        }

        List<NetPosition> expLocations = new ArrayList<>();
        for (LinkId link : positioningData.getLinkIds()) {
            // A link is added at most once, even when it lies on more than one collected floor.
            for (Floor floor : floors)
                if (mapStore.isOnFloor(link, floor)) {
                    expLocations.addAll(positioningData.getPoints(link));
                    break;
                }
        }
        return expLocations;
    }

    public boolean isMultiFloor() {
        return positioningData.isAvailable();
    }

    public List<NetPosition> getAllPaths() {
        ArrayList<NetPosition> paths = new ArrayList<>();
        for (LinkId link : positioningData.getLinkIds())
            paths.addAll(positioningData.getPoints(link));
        return paths;
    }

    public boolean isReady() {
        return mapStore.isLoaded();
    }

}
