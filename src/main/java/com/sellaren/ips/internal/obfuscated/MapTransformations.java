/*
 * Holds a mapId, a communityId and a MicelloTransformation for each Floor, and reads and writes
 * that data as JSON fields. parse walks the fields of one object. It hands each entry of the
 * transMap array to MicelloTransformation.parse and keys the result by its floor. write emits the
 * same three fields back. equals and hashCode cover all three fields, so two instances built from
 * the same JSON compare equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapTransformations {
    private String mapId;
    private Integer communityId;

    private final Map<Floor, MicelloTransformation> transformations;

    public MapTransformations(String mapId, Integer communityId,
            Map<Floor, MicelloTransformation> transformations) {
        this.mapId = mapId;
        this.communityId = communityId;
        this.transformations = transformations;
    }

    /**
     * Expects the reader on the object's start token, or just before its first field, and consumes
     * tokens up to its END_OBJECT.
     */
    public static MapTransformations parse(JsonReader jr) throws IOException,
            ParseException {
        Map<Floor, MicelloTransformation> transMap = new HashMap<Floor, MicelloTransformation>();
        String mapId = null;
        Integer communityId = null;

        int i = 0;
        while (jr.nextToken() != JsonToken.END_OBJECT) {
            // Caps the object at 1000 fields, and the transMap loop below caps the array at 1000
            // entries; past either limit, ParseException is thrown.
            if (i++ >= 1000) {
                throw new ParseException(
                        "Hit the iteration threshold, parsing failed.");
            }

            String field = jr.getCurrentName();

            jr.nextToken();

            if (field.equals("mapId")) {
                mapId = jr.getText();
            }

            else if (field.equals("communityId")) {
                communityId = jr.getIntValue();
            }

            else if (field.equals("transMap")) {
                int j = 0;
                while (jr.nextToken() != JsonToken.END_ARRAY) {
                    if (j++ >= 1000) {
                        throw new ParseException(
                                "Hit the iteration threshold, parsing failed.");
                    }
                    MicelloTransformation mapTransformation = MicelloTransformation.parse(jr);
                    // A later entry for the same floor replaces an earlier one in the HashMap.
                    transMap.put(mapTransformation.getFloor(), mapTransformation);
                }
            }

            else if (field.equals("MicelloTransformationList")) {
                // Parses the nested object in place of this one: fields already read are dropped,
                // and the tokens after the nested object are left in the reader.
                return parse(jr);
            }

            else {
                if (field != null) {
                    System.out.println("Unrecognized field '" + field + "'!");
                }

                if (jr.getCurrentToken() != null) {
                    // skipChildren passes over a whole object or array value, so unknown nested
                    // data does not end the loop early.
                    jr.skipChildren();
                }
            }
        }

        // transMap may be absent, which leaves an empty map, but mapId and communityId are
        // required.
        if (mapId == null) {
            throw new MissingFieldException("mapId field is missing");
        }

        if (communityId == null) {
            throw new MissingFieldException("communityId field is missing");
        }

        return new MapTransformations(mapId, communityId, transMap);
    }

    /**
     * Writes fields only, without an object start or end, so the caller must open and close the
     * enclosing object. Array order follows HashMap iteration, not the order in which entries were
     * parsed.
     */
    public void write(JsonWriter jw) throws JsonWriteException, IOException {
        jw.writeStringField("mapId", mapId);
        jw.writeRaw("\n");
        jw.writeNumberField("communityId", communityId.intValue());
        jw.writeRaw("\n");
        jw.writeArrayFieldStart("transMap");
        for (Floor floor : transformations.keySet()) {
            MicelloTransformation mapTransformation = transformations.get(floor);
            mapTransformation.write(jw);
        }
        jw.writeEndArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MapTransformations other = (MapTransformations) obj;
        if (communityId == null) {
            if (other.communityId != null)
                return false;
        } else if (!communityId.equals(other.communityId))
            return false;
        if (mapId == null) {
            if (other.mapId != null)
                return false;
        } else if (!mapId.equals(other.mapId))
            return false;
        if (transformations == null) {
            if (other.transformations != null)
                return false;
        } else if (!transformations.equals(other.transformations))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, with both ids null and an empty map, each step multiplies by 31 and adds 0,
        // giving 31, then 961, then 29791, since an empty map hashes to 0.
        result = prime * result + ((communityId == null) ? 0 : communityId.hashCode());
        result = prime * result + ((mapId == null) ? 0 : mapId.hashCode());
        result = prime * result + ((transformations == null) ? 0 : transformations.hashCode());
        return result;
    }
}
