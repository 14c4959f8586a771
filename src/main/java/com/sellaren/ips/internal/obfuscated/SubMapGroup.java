/*
 * A named group of sub map ids with an enabled flag, parsed from and written to a JSON object with
 * "name", "enabled" and "subMapIds". Groups sort by name, with a trailing number compared by
 * value, so "Floor9" sorts before "Floor10".
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub map group containing sub maps that belong to the group.
 */
public class SubMapGroup implements Comparable {

    private String name;
    private Boolean enabled;
    private List<SubMapId> subMapIds;

    /**
     * Starts enabled, with an empty list that can grow.
     */
    public SubMapGroup(String name) {
        this.name = name;
        this.enabled = true;
        this.subMapIds = new ArrayList<>();
    }

    public SubMapGroup(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.subMapIds = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later addSubMapId calls also change the caller's list.
     */
    public SubMapGroup(String name, Boolean enabled, List<SubMapId> subMapIds) {
        this.name = name;
        this.enabled = enabled;
        this.subMapIds = subMapIds;
    }


    /**
     * Expects the reader to be inside the object and reads each field name, then its value, until
     * END_OBJECT. All three fields are required and unknown fields are skipped.
     */
    public static SubMapGroup parse(JsonReader reader) throws IOException, ParseException {
        String name = null;
        Boolean enabled = null;
        List<SubMapId> subMapIds = null;
        // counter to avoid an endless loop
        int counter = 0;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            // Parsing stops with a ParseException at the 1001st field, so input that never reaches
            // END_OBJECT cannot loop forever.
            if (counter++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            String field = reader.getCurrentName();
            reader.nextToken();
            if ("name".equals(field)) {
                name = reader.getText();
            } else if ("enabled".equals(field)) {
                enabled = reader.getBooleanValue();
            } else if ("subMapIds".equals(field) && reader.getCurrentToken() == JsonToken.START_ARRAY) {
                subMapIds = new ArrayList<>();
                while (reader.nextToken() != JsonToken.END_ARRAY) {
                    subMapIds.add(new SubMapId(reader.getText()));
                }
            } else if (reader.getCurrentToken() != null) {
                // Reached for any other field, or a subMapIds value that is not an array.
                reader.skipChildren();
            }
        }
        if (name == null) {
            throw new MissingFieldException("name object is missing");
        }
        if (enabled == null) {
            throw new MissingFieldException("enabled object is missing");
        }
        if (subMapIds == null) {
            throw new MissingFieldException("subMapIds object is missing");
        }
        return new SubMapGroup(name, enabled, subMapIds);
    }


    private int compareName(SubMapGroup other) {
        if (name != null && other.name != null) {

            // Splits off the trailing digits: "Floor10" gives "Floor" and "10", and "Floor" gives
            // "Floor" and "".
            String stringPart = name.replaceAll("(\\d+)$", "");
            String postfix = name.replace(stringPart, "");

            String otherStringPart = other.name.replaceAll("(\\d+)$", "");
            String otherPostfix = other.name.replace(otherStringPart, "");

            // Numbers are compared only when both names share a prefix and both end in digits.
            // "Floor10" against "Floor9" compares 10 with 9 and gives a positive result, where
            // plain string order would give a negative one.
            if (stringPart.equals(otherStringPart) && !postfix.equals("") && !otherPostfix.equals("")) {
                // Trailing numbers of any length are compared. "Floor01" and "Floor1" compare as 0.
                BigInteger number = new BigInteger(postfix);
                BigInteger otherNumber = new BigInteger(otherPostfix);
                return number.compareTo(otherNumber);
            } else { // otherwise plain string comparison
                // Covers different prefixes or a name without trailing digits, such as "Floor"
                // against "Floor1".
                return name.compareTo(other.name);
            }

        } else if (name != null) {
            return -1;
        } else if (other.name != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Compares this group to the specified group by name.
     */
    public int compareGroups(SubMapGroup other) {
        return compareName(other);
    }

    public String getName() {
        return name;
    }

    /**
     * Writes the string that represents a sub map group object to the provided writer as a JSON object.
     * {
     * "name": "Group B",
     * "enabled": true,
     * "subMapIds": [
     * "map_3_grp_001", "map_3_grp_003"
     * ]
     * }
     */
    public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
        writer.writeStartObject();
        writeFields(writer);
        writer.writeEndObject();
    }

    protected void addSubMapId(SubMapId subMapId) {
        subMapIds.add(subMapId);
    }

    /**
     * Writes into an object the caller has already opened; enabled must be non-null here because
     * it is unboxed.
     */
    public void writeFields(JsonWriter writer) throws JsonWriteException, IOException {
        writer.writeStringField("name", name);
        writer.writeBooleanField("enabled", enabled.booleanValue());
        writer.writeArrayFieldStart("subMapIds");
        for (SubMapId subMapId : this.subMapIds) {
            writer.writeString(subMapId.toString());
        }
        writer.writeEndArray();
    }


    /**
     * Orders by name alone, so groups with equal names but different ids or flags compare as 0
     * even though equals tells them apart.
     */
    @Override
    public int compareTo(Object another) {
        return compareGroups((SubMapGroup) another);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SubMapGroup))
            return false;
        SubMapGroup other = (SubMapGroup) obj;
        // name, enabled and subMapIds are compared directly, so this depends on all three being
        // non-null, as parse ensures.
        if (!name.equals(other.name))
            return false;
        if (!enabled.equals(other.enabled))
            return false;
        if (!subMapIds.equals(other.subMapIds))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + enabled.hashCode();
        result = 31 * result + subMapIds.hashCode();
        return result;
    }


    @Override
    public String toString() {
        return "SubMapGroup [name=" + name + ", enabled=" + enabled + ", subMapIds=" + subMapIds + "]";
    }
}
