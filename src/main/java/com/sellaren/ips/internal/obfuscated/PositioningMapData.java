package com.sellaren.ips.internal.obfuscated;

/**
 * The building data used by the real-time positioning.
 *
 */
public final class PositioningMapData {
    /**
     * Single shared instance; the private Factory constructor allows no other.
     */
    public static final Factory FACTORY = new Factory();

    private final BuildingMapBuilder buildingMap;
    private final RadioMapView radioMap;

    /**
     * Prefer {@link PositioningMapData.Factory#create(BuildingMapBuilder)}.
     */
    public PositioningMapData(BuildingMapBuilder buildingMap, RadioMapView radioMap) {
        this.buildingMap = buildingMap;
        this.radioMap = radioMap;
    }

    /**
     * Creates a {@link PositioningMapData} from a {@link BuildingMapBuilder}.
     *
     * @param buildingMap The building map from which to create the positioning data.
     * @return The data containing the radio map extracted from the given building map.
     */
    public static PositioningMapData create(BuildingMapBuilder buildingMap) {
        return FACTORY.create(buildingMap);
    }

    public final BuildingMapBuilder getBuildingMap() {
        return this.buildingMap;
    }

    public final RadioMapView getRadioMapView() {
        return this.radioMap;
    }

    /**
     * Creates a {@link PositioningMapData} from a {@link BuildingMapBuilder}.
     *
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Creates a {@link PositioningMapData} from a {@link BuildingMapBuilder}.
         *
         * @param buildingMap The building map from which to create the positioning data.
         * @return The data containing the radio map extracted from the given building map.
         */
        public final PositioningMapData create(BuildingMapBuilder buildingMap) {
            // The radio map always comes from the building map. The cast throws ClassCastException
            // if getRadioMap returns something that is not a RadioMapView.
            return new PositioningMapData(buildingMap, (RadioMapView) buildingMap.getRadioMap());
        }
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PositioningMapData) {
                PositioningMapData that = (PositioningMapData)other;
                if (Intrinsics.areEqual(this.buildingMap, that.buildingMap) && Intrinsics.areEqual(this.radioMap, that.radioMap)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        BuildingMapBuilder map = this.buildingMap;
        // Result is 31 * h(buildingMap) + h(radioMap), with null hashing to 0. For example, hashes
        // 2 and 5 give 67.
        int result = (map != null ? map.hashCode() : 0) * 31;
        RadioMapView radio = this.radioMap;
        return result + (radio != null ? radio.hashCode() : 0);
    }

    public String toString() {
        return "PositioningMapData(buildingMap=" + this.buildingMap + ", radioMap=" + this.radioMap + ")";
    }
}
