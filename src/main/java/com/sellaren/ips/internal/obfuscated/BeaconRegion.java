/*
 * Describes a beacon region by a uuid with an optional major and an optional minor, where equality
 * works as a wildcard match: two regions that both lack a major are equal whatever their minors.
 * Ordering, equality and the cached hash agree on this. The adapter writes only the parts that are
 * set. Regions are built fresh and are not interned.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import kotlin.comparisons.ComparisonsKt;

/**
 * A uuid with an optional major and minor. Ordering uses the uuid value, then major, then minor.
 */
public class BeaconRegion implements JsonBindable, Comparable {
    private final Uuid uuid;
    private final Integer major;
    private final Integer minor;
    private final int hash;
    
    public BeaconRegion(Uuid uuid, Integer major, Integer minor) {
        super();
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        hash = computeHash();
    }
    
    /**
     * Hashes the uuid value and major only, since equals may ignore minor.
     */
    private int computeHash() {
        return (uuid.getValue() + "|" + major).hashCode();
    }

    public int compareIds(BeaconRegion other) {
        int c = String.valueOf(this.uuid.getValue()).compareTo(String.valueOf(other.uuid.getValue()));
        // Stops after the uuid when the uuids differ or when both majors are null, so minor is
        // ignored in that case, matching equals.
        if (c != 0 || (this.major == null && other.major == null)) {
            return c;
        }
        // Kotlin's compareValues orders null before any non-null value, so a region without a
        // major sorts before one with a major under the same uuid.
        c = ComparisonsKt.compareValues(this.major, other.major);
        if (c != 0) {
            return c;
        }
        return ComparisonsKt.compareValues(this.minor, other.minor);
    }

    public String getKey() {
        // Concatenates without separators, so an unset part appears as the text null; e.g. major 1
        // and minor 2 give the uuid value followed by "12".
        return uuid.getValue() + major + minor;
    }

    /**
     * Orders regions by uuid value, then major, then minor.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareIds((BeaconRegion) o);

    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BeaconRegion) {
            final BeaconRegion other = (BeaconRegion) obj;
            if(!(this.uuid.equals(other.uuid))) {
                return false;
            }
            // At each level the value must be null on both sides or equal on both; a null on only
            // one side makes the regions unequal.
            if(this.major == null && other.major == null) {
                return true;
            }
            if(this.major == null || !(this.major.equals(other.major))) {
                return false;
            }
            // Reached only with equal non-null majors; if both minors are null, the regions match
            // on uuid and major alone.
            if(this.minor == null && other.minor == null) {
                return true;
            }
            if(this.minor == null || !(this.minor.equals(other.minor))) {
                return false;
            }
        } else {
            return false;
        }        
        return true;
    }
    
    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return "BeaconRegion{" +
                "uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                '}';
    }
    
    

    public static class BeaconRegionAdapter extends JsonAdapter {
        private Uuid uuid = null;
        private Integer major = null;
        private Integer minor = null;

        /**
         * Returns a new region each time rather than an interned one; major and minor may stay
         * null.
         */
        public BeaconRegion build() throws BuildException {
            return new BeaconRegion(uuid, major, minor);
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (BeaconRegion) object);
        }

        public void writeFields(final JsonWriter writer, final BeaconRegion beaconIdentity)
                throws IOException {
            writer.writeStringField("uuid", beaconIdentity.uuid.getText().toLowerCase());
            // An unset major or minor is omitted, so a round trip through JSON keeps it null.
            if (beaconIdentity.major != null) {
                writer.writeNumberField("major", beaconIdentity.major);
            }
            if (beaconIdentity.minor != null) {
                writer.writeNumberField("minor", beaconIdentity.minor);
            }
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws IOException, FieldParseException {
            if ("uuid".equals(key)) {
                try {
                    this.uuid = new Uuid(reader.getText());
                } catch (IllegalArgumentException e) {
                    throw new FieldParseException("BeaconRegion: uuid could not be parsed!");
                }
            } else if ("major".equals(key)) {
                major = reader.getIntValue();
            } else if ("minor".equals(key)) {
                minor = reader.getIntValue();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // Only the uuid is required.
            if (uuid == null) {
                throw new MissingFieldException("uuid field is missing");
            }
        }

        @Override
        public JsonAdapter<BeaconRegion> newAdapter() {
            return new BeaconRegionAdapter();
        }
        
    }

}
