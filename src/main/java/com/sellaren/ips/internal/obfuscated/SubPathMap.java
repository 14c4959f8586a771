/*
 * Builds a BuildingMap for a sub map and also keeps the sub map's NetworkPath, which may be null
 * for types other than sub paths.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/**
 * Class holding map data of a sub path.
 */
public class SubPathMap extends BuildingMap {

    protected NetworkPath path;

    public SubPathMap(SubMapCore subMapCore, MapInfo mapInfo, Map<Floor, GeoRef> geoRefs, NetworkGraphCore networkGraph)
            throws BuildException {
        super(subMapCore, mapInfo, geoRefs, networkGraph);
        this.path = subMapCore.getPath();
    }


    @Override
    public String toString() {
        // Lists the inherited map fields together with the path.
        return "SubPathMap [subMapInfo=" + subMapInfo + ", floorNumbers=" + floorNumbers + ", mapInfo="
                + mapInfo + ", nodes=" + nodes + ", links=" + links + ", subpath=" + path + "]";
    }

}
