package com.sellaren.ips.internal.obfuscated;

/**
 * Which map and sub map a locator positions on.
 */
public final class MapDetails {
    private final MapInfo mapInfo;
    private final SubMapId subMapId;
    private final SubMapType subMapType;
    private final String subMapName;

    public MapDetails(MapInfo mapInfo, SubMapId subMapId, SubMapType subMapType, String subMapName) {
        this.mapInfo = mapInfo;
        this.subMapId = subMapId;
        this.subMapType = subMapType;
        this.subMapName = subMapName;
    }

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    public SubMapId getSubMapId() {
        return subMapId;
    }

    public SubMapType getSubMapType() {
        return subMapType;
    }

    public String getSubMapName() {
        return subMapName;
    }
}
