package com.sellaren.ips.internal.obfuscated;

/**
 * Stores what version corresponds to what file on disk.
 *
 */
public class MapVersionEntry {
    /**
     * Fields are plain mutable bean state. No validation is done on any setter.
     */
    private long id;

    private String mapKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    private String versionId;

    private String fileName;

    private MapType mapType;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "MapVersionEntry [id=" + id + ", mapKey=" + mapKey
                + ", versionId=" + versionId + ", fileName=" + fileName
                + ", mapType=" + mapType + "]";
    }

    /**
     * Possible types of MapVersionEntries.
     *
     */
    public enum MapType {
        /**
         * The SLI map.
         */
        SLI("SLI"),

        /**
         * The SLNR map.
         */
        SLNR("SLNR");

        private final String value;

        private MapType(String value) {
            this.value = value;
        }

        /**
         * Returns the MapType representing the given value, ignoring case.
         *
         * @param mapTypeValue The value for which to get the MapType.
         * @throws IllegalArgumentException If no MapType exists for the given value.
         */
        public static MapType fromString(String mapTypeValue) {
            // Matching ignores case, so "slnr" gives SLNR. A null value matches nothing and ends
            // in an IllegalArgumentException with no message.
            for (MapType mapType : MapType.values()) {
                if (mapType.getValue().equalsIgnoreCase(mapTypeValue)) {
                    return mapType;
                }
            }
            throw new IllegalArgumentException();
        }

        /**
         * Returns the string value of this map type.
         */
        public String getValue() {
            return value;
        }
    }

}
