/*
 * Names the map a locator positions on, and holds its sub map only in memory. Equality and the
 * hash use mapInfo alone, so two values that differ only in sub map are equal. The adapter writes
 * and reads only mapInfo, so a value that is read back has a null sub map id, type and name.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Which map and sub map a locator positions on, as the uploads name it. JSON: {"mapInfo": {...}};
 * the sub map is not written.
 */
public final class UsedMapInfo implements JsonBindable {
    private final MapInfo mapInfo;
    private final SubMapId subMapId;
    /**
     * These sub map fields are neither written, compared nor exposed by a getter here.
     */
    private final SubMapType subMapType;
    private final String subMapName;

    public UsedMapInfo(MapInfo mapInfo, SubMapId subMapId, SubMapType subMapType, String subMapName) {
        this.mapInfo = mapInfo;
        this.subMapId = subMapId;
        this.subMapType = subMapType;
        this.subMapName = subMapName;
    }

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UsedMapInfo && Intrinsics.areEqual(mapInfo, ((UsedMapInfo) o).mapInfo);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares mapInfo alone. A null mapInfo hashes to 0.
        return mapInfo == null ? 0 : mapInfo.hashCode();
    }

    /** Writes and reads the fields; the caller opens and closes the object. */
    public static final class UsedMapInfoAdapter extends JsonAdapter<UsedMapInfo> {
        private MapInfo mapInfo;

        @Override
        public void write(JsonWriter writer, UsedMapInfo value) throws IOException {
            writer.writeObjectFieldStart("mapInfo");
            value.mapInfo.writeJson(writer);
            writer.writeEndObject();
        }

        @Override
        public boolean readField(String name, JsonReader reader) throws IOException, ParseException {
            if ("mapInfo".equals(name)) {
                mapInfo = MapInfo.fromJson(reader);
                return true;
            }
            // Any other name, a sub map field included, is left to the caller.
            return false;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (mapInfo == null) {
                throw new MissingFieldException("mapInfo field is missing");
            }
        }

        @Override
        public UsedMapInfo build() {
            // The sub map fields are not in the JSON, so they come back null.
            return new UsedMapInfo(mapInfo, null, null, null);
        }

        @Override
        public UsedMapInfoAdapter newAdapter() {
            return new UsedMapInfoAdapter();
        }
    }
}
