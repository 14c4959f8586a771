package com.sellaren.ips.internal.obfuscated;

/**
 * A {@link BuildingMapBuilder} representation, containing all static data of the map.
 */
public class BuildingMapEdit extends BuildingMapBuilder {

    /**
     * Passes only nulls, so every part of the map starts unset.
     */
    protected BuildingMapEdit() {
        super(null, null, null, null, null, null, null, null, null, null);
    }

    public enum EditType {

        LINK_REMOVED, LINK_SPLITTED, NODE_ADJUSTED,

    }

}
