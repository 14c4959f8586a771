/*
 * Holds a building map's metadata: a MapInfo, the sub-maps keyed by id, and named groups that list
 * sub-map ids. When no group list is supplied, the groups are derived from the sub-maps. Each
 * sub-map goes to the "Base" group if it has no path and to "Subpaths" otherwise, and
 * findOrCreateGroup creates a group the first time its name is needed. Sub-map queries return new
 * maps in the sub-map map's iteration order, filtered by type and optionally by the enabled flag.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A {@link BuildingMap} representation, containing only metadata of the map.
 */
public class BuildingMapBase {

    protected MapInfo mapInfo;
    protected Map<SubMapId, SubMapCore> subMaps;
    protected List<SubMapGroup> subMapGroups;

    protected BuildingMapBase() {
        // Of the MapInfo arguments, only one is set here, to a fresh random UUID string; the
        // others stay null.
        mapInfo = new MapInfo(null, null, null, null, UUID.randomUUID().toString(), null);
        subMaps = new LinkedHashMap<>();
        subMapGroups = new ArrayList<>();
    }

    public BuildingMapBase(MapInfo mapInfo, Map<SubMapId, SubMapCore> subMaps, List<SubMapGroup> subMapGroups) {
        this.mapInfo = mapInfo;
        this.subMaps = subMaps;

        // A null group list makes rebuildGroups create a new list and fill it from the sub-maps.
        if (subMapGroups == null) {
            rebuildGroups();
        } else {
            this.subMapGroups = subMapGroups;
        }
    }

    private String groupNameFor(SubMapCore subMapCore) {
        if (subMapCore.getPath() == null) {
            return "Base";
        } else {
            return "Subpaths";
        }
    }

    /**
     * Searches the groups linearly for an exact name match and appends a new group at the end when
     * none matches. Repeated calls with one name therefore return the same group and add no second
     * group of that name.
     */
    protected SubMapGroup findOrCreateGroup(String groupName) {
        SubMapGroup group = null;
        if (!subMapGroups.isEmpty()) {
            Iterator<SubMapGroup> subMapGroups = this.subMapGroups.iterator();
            while (subMapGroups.hasNext() && group == null) {
                SubMapGroup subMapGroup = subMapGroups.next();
                if (subMapGroup.getName().equals(groupName)) {
                    group = subMapGroup;
                    break;
                }
            }
        }
        if (group == null) {
            group = new SubMapGroup(groupName);
            this.subMapGroups.add(group);
        }
        return group;
    }

    /**
     * Get the infos of all available submaps.
     *
     * @return All available maps.
     */
    public Map<SubMapId, SubMapInfo> getAllSubMapInfos() {
        return getSubMapInfos(null);
    }

    public Map<SubMapId, SubMapInfo> getSubMapInfos(SubMapType subMapType) {
        return getSubMapInfos(subMapType, false);
    }

    /**
     * A null type keeps every type. With onlyHavingLinks true, sub-maps whose enabled flag is
     * false are dropped before the type test. Example: type BASE with onlyHavingLinks false
     * returns every BASE sub-map, enabled or not.
     */
    public Map<SubMapId, SubMapInfo> getSubMapInfos(SubMapType subMapType, boolean onlyHavingLinks) {

        Map<SubMapId, SubMapInfo> filteredSubMaps = new LinkedHashMap<>();
        final Set<SubMapId> allSubMapIds = subMaps.keySet();

        for (SubMapId subMapId : allSubMapIds) {
            final SubMapInfo subMapCore = subMaps.get(subMapId);
            if (subMapCore.getEnabled() == false && onlyHavingLinks == true) {
                continue;
            }
            if (subMapType == null || subMapType.equals(subMapCore.getType())) {
                filteredSubMaps.put(subMapId, subMapCore);
            }
        }

        return filteredSubMaps;
    }

    /**
     * Getter for [mapInfo].
     *
     * @return Returns the mapInfo.
     */
    public MapInfo getMapInfo() {
        return mapInfo;
    }

    /**
     * Compares all three fields by value; group order matters because the groups are held in a
     * list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BuildingMapBase)) {
            return false;
        }

        BuildingMapBase that = (BuildingMapBase) o;

        if (!mapInfo.equals(that.mapInfo)) {
            return false;
        }
        if (!subMaps.equals(that.subMaps)) {
            return false;
        }
        if (!subMapGroups.equals(that.subMapGroups)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mapInfo.hashCode();
        result = 31 * result + subMaps.hashCode();
        result = 31 * result + subMapGroups.hashCode();
        return result;
    }

    /**
     * Clears the groups in place, or creates the list, and refills it in sub-map iteration order.
     * Example: sub-map A with no path and sub-maps B and C with paths give a "Base" group holding
     * A, followed by a "Subpaths" group holding B then C.
     */
    protected void rebuildGroups() {
        if (subMapGroups != null) {
            subMapGroups.clear();
        } else {
            subMapGroups = new ArrayList<>();
        }

        // Copies the keys so the loop walks a fixed snapshot of ids.
        List<SubMapId> mapIds = new ArrayList<>(subMaps.keySet());

        for (SubMapId mapId : mapIds) {
            String groupName = groupNameFor(subMaps.get(mapId));
            SubMapGroup group = findOrCreateGroup(groupName);
            if (group == null) {
                group = new SubMapGroup(groupName, true);
            }
            group.addSubMapId(mapId);
        }
    }
}
