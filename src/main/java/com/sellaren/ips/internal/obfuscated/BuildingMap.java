package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One sub map of a building map, built: its path network as a graph, its info and the geo
 * references of its floors.
 */
public class BuildingMap extends NetworkGraph implements CoordinateConverter, MapModel {
    protected final SubMapInfo subMapInfo;
    /** The geo reference of each floor. */
    protected final Map<Floor, GeoRef> floorNumbers;
    protected final MapInfo mapInfo;
    protected final NetworkGraphCore network;

    public BuildingMap(SubMapCore subMapCore, MapInfo mapInfo, Map<Floor, GeoRef> geoRefs, NetworkGraphCore networkGraph)
            throws BuildException {
        super(networkGraph);
        this.subMapInfo = subMapCore;
        this.mapInfo = mapInfo;
        this.floorNumbers = geoRefs;
        this.network = networkGraph;
    }

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    public SubMapInfo getSubMapInfo() {
        return subMapInfo;
    }

    /**
     * The geo reference of a floor: how map units turn into metres and headings into compass
     * headings. A floor the map has none for throws IllegalArgumentException.
     */
    public GeoRef getGeoRef(Floor floor) {
        GeoRef geoRef = floorNumbers.get(floor);
        if (geoRef == null) {
            throw new IllegalArgumentException("No geo reference for floor " + floor);
        }
        return geoRef;
    }

    @Override
    public Coordinate toCoordinate(GlobalPoint globalPoint) {
        return getGeoRef(globalPoint.getFloor()).toCoordinate(globalPoint);
    }

    @Override
    public GlobalPoint toGlobalPoint(Coordinate coordinate) {
        return getGeoRef(coordinate.getFloor()).toGlobalPoint(coordinate);
    }

    @Override
    public LocalPosition toLocalPosition(NetPosition netPosition) {
        return network.interpolatePosition(netPosition);
    }

    @Override
    public LinkType getLinkType(LinkId linkId) {
        return getLink(linkId).getType();
    }

    @Override
    public LinkType getLinkTypeOf(NetPosition position) {
        return getLinkType(position.getLinkId());
    }

    @Override
    public Set<LinkId> getConnectedLinks(LinkId linkId) {
        return getLink(linkId).getLinkIds();
    }

    @Override
    public List<Floor> getFloorsOfLink(LinkId linkId) {
        NodeInfo link = getLink(linkId);
        return Arrays.asList(link.getStartPosition().getFloor(), link.getEndPosition().getFloor());
    }

    @Override
    public boolean isOnFloor(LinkId linkId, Floor floor) {
        return getFloorsOfLink(linkId).contains(floor);
    }

    /** True once built: the constructor has read the whole network. */
    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isOnRoute(NetPosition position, double snapDistance) {
        double distance = position.getDistance();
        return distance >= -snapDistance && distance <= getLink(position.getLinkId()).getLength() + snapDistance;
    }

    /** The links of the path network. */
    public Set<LinkId> getLinkIds() {
        return links.keySet();
    }

    @Override
    public String toString() {
        return "BuildingMap [subMapInfo=" + subMapInfo + ", floorNumbers=" + floorNumbers + ", mapInfo="
                + mapInfo + ", nodes=" + nodes + ", links=" + links + "]";
    }
}
