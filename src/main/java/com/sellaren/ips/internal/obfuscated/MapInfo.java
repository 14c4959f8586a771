/*
 * Value object for one map version, with a streaming JSON reader and writer. fromJson pulls fields
 * from an object one name-value pair at a time, skips unknown fields and requires every field
 * except versionName. writeJson emits the same field names and leaves versionName out when it is
 * null. equals and hashCode cover all six fields, and a null field matches only a null.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class MapInfo {
    private String name;
    private String dataDate;
    private String venueId;
    private String mapId;
    private String mapVersionId;
    private String versionName;

    public MapInfo(String name, String dataDate, String venueId, String mapId, String mapVersionId,
                   String versionName) {
        this.name = name;
        this.dataDate = dataDate;
        this.venueId = venueId;
        this.mapId = mapId;
        this.mapVersionId = mapVersionId;
        this.versionName = versionName;
    }

    /**
     * Expects the reader on the object's opening token; it consumes everything up to and including
     * the matching END_OBJECT.
     */
    public static MapInfo fromJson(JsonReader jsonReader) throws IOException, ParseException {

        // Caps the fields read per object at 1000, so oversized or malformed input fails with
        // ParseException rather than looping on.
        int MAX_ITERATIONS = 1000;
        // Counts fields: with the check below, 1000 fields are accepted and a 1001st throws, since
        // j is tested before it is incremented.
        int j = 0;

        String name = null;
        String dataDate = null;
        String venueId = null;
        String mapId = null;
        String mapVersionId = null;
        String versionName = null;

        while (jsonReader.nextToken() != JsonToken.END_OBJECT) {
            if (j++ >= MAX_ITERATIONS) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            // Each pass reads a field name and then moves onto its value, so one pass consumes one
            // name-value pair.
            String fieldName = jsonReader.getCurrentName();
            // Advance to the field value
            jsonReader.nextToken();
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            if ("name".equals(fieldName)) {
                name = jsonReader.getText();
            } else if ("dataDate".equals(fieldName)) {
                dataDate = jsonReader.getText();
            } else if ("venueId".equals(fieldName)) {
                venueId = jsonReader.getText();
            } else if ("mapId".equals(fieldName)) {
                mapId = jsonReader.getText();
            } else if ("mapVersionId".equals(fieldName)) {
                mapVersionId = jsonReader.getText();
            } else if ("versionName".equals(fieldName)) {
                versionName = jsonReader.getText();
            } else {
                //Skip unknown or unimportant fields.
                if (jsonReader.getCurrentToken() != null) {
                    // Only a non-null current token is skipped, so a nested value under an unknown
                    // field is passed over rather than read as fields of this object.
                    jsonReader.skipChildren();
                }
            }
        }

        // Verify that the mandatory JSON fields are present.
        if (name == null) {
            // The checks run in this order, so only the first missing field is named; versionName
            // is optional.
            throw new MissingFieldException("name object is missing");
        } else if (dataDate == null) {
            throw new MissingFieldException("dataDate object is missing");
        } else if (venueId == null) {
            throw new MissingFieldException("venueId object is missing");
        } else if (mapId == null) {
            throw new MissingFieldException("mapId object is missing");
        } else if (mapVersionId == null) {
            throw new MissingFieldException("mapVersionId object is missing");
        }

        // versionName may be null here; the other five are non-null.
        return new MapInfo(name, dataDate, venueId, mapId, mapVersionId, versionName);
    }

    public String getMapVersionId() {
        return mapVersionId;
    }

    /**
     * Writes only the fields, each after a raw newline, so the caller must open and close the
     * enclosing object.
     */
    public void writeJson(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField("name", name);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField("dataDate", dataDate);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField("venueId", venueId);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField("mapId", mapId);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField("mapVersionId", mapVersionId);
        // Omitted when null, which fromJson reads back as null.
        if (versionName != null) {
            jsonWriter.writeRaw("\n");
            jsonWriter.writeStringField("versionName", versionName);
        }
    }

    public String getMapId() {
        return mapId;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MapInfo other = (MapInfo) obj;
        if (dataDate == null) {
            if (other.dataDate != null)
                return false;
        } else if (!dataDate.equals(other.dataDate))
            return false;
        if (mapId == null) {
            if (other.mapId != null)
                return false;
        } else if (!mapId.equals(other.mapId))
            return false;
        if (mapVersionId == null) {
            if (other.mapVersionId != null)
                return false;
        } else if (!mapVersionId.equals(other.mapVersionId))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (venueId == null) {
            if (other.venueId != null)
                return false;
        } else if (!venueId.equals(other.venueId))
            return false;
        if (versionName == null) {
            if (other.versionName != null)
                return false;
        } else if (!versionName.equals(other.versionName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals and hashes a null as 0, so equal objects get equal
        // hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dataDate == null) ? 0 : dataDate.hashCode());
        result = prime * result + ((mapId == null) ? 0 : mapId.hashCode());
        result = prime * result + ((mapVersionId == null) ? 0 : mapVersionId.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((venueId == null) ? 0 : venueId.hashCode());
        result = prime * result + ((versionName == null) ? 0 : versionName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MapInfo [" //
                + ", name = " + name //
                + ", dataDate = " + dataDate //
                + ", mapId = " + mapId //
                + ", mapVersionId = " + mapVersionId //
                + ", versionName = " + versionName //
                + ", venueId = " + venueId //
                + "]";
    }
}
