/*
 * Identifies a beacon by uuid, major and minor, and converts between that triple, an
 * underscore-separated hex string, a dotted SLBeaconName form and JSON. The string form puts minor
 * first, then major, then the lowercased uuid, and the string constructor reads the same order
 * back. parse, asSlBeaconName and the adapter's build pass new instances through
 * BeaconIdentityCache, so equal identities share one object. equals and the cached hash both use
 * all three parts.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class BeaconId extends RadioId {
    
    /**
     * Shared by every BeaconId; isSimulated reports this one static value, not a per-instance
     * flag.
     */
    public static boolean simulated = false;
    public static final RadioSourceType type = RadioSourceType.BLE_IBEACON;
    private final Uuid uuid;
    private final Integer major;
    private final Integer minor;
    /**
     * Computed once in the constructor from the same three parts that equals compares, so equal
     * ids hash alike.
     */
    private final int hash;
    
    public BeaconId(Uuid uuid, Integer major, Integer minor) {
        super();
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        hash = computeHash();
        // Rejects a null major or minor with IllegalArgumentException, because equals calls
        // major.equals and getMajor and getMinor unbox the values.
        if(major == null || minor == null) {
            throw new IllegalArgumentException("major/minor in BeaconId cannot be null");
        }
    }
    
    public BeaconId(String id) throws BuildException {
        super();
        try {
            // Expects minor_major_uuid with hex major and minor, e.g. "000a_0001_<uuid>" gives
            // minor 10 and major 1; parts after the third are ignored, and any failure, such as
            // too few parts or a bad hex value, becomes a BuildException.
            String[] parts = id.split("_");
            minor = Integer.parseInt(parts[0], 16);
            major = Integer.parseInt(parts[1], 16);
            uuid = new Uuid(parts[2]);
            hash = computeHash();
        } catch (Exception e) {
            throw new BuildException("Cannon create BeaconId, invalid id string " + id);
        }
    }

    public BeaconId(String uuid, Integer major, Integer minor) {
        this(new Uuid(uuid), major, minor);
    }
    
    public static BeaconId parse(String beaconId) {
        try {
            // Any failure yields null instead of an exception; a success returns the cached
            // instance equal to the parsed one.
            return BeaconIdentityCache.intern(new BeaconId(beaconId));
        } catch (Exception e) {
            return null;
        }
    }
    
    public static String toHex(Integer i) {
        if (i == null) {
            return "XXXX";
        }
        // Pads to at least four digits with leading zeros, e.g. 10 gives "000a"; values above
        // 0xffff give more digits, and negatives give eight, e.g. -1 gives "ffffffff".
        return String.format("%4s", Integer.toHexString(i)).replace(" ", "0");
    }
    
    
    public static String formatId(final String uuid, final Integer major, final Integer minor) {
        // Inverse of the string constructor: formatId(u, 1, 10) gives "000a_0001_" followed by u
        // lowercased.
        return toHex(minor)
                + "_" + toHex(major)
                + "_" + uuid.toLowerCase();
    }
    
    private int computeHash() {
        return (uuid.getValue() + major + minor).hashCode();
    }

    @Override
    public boolean isSimulated() {
        return simulated;
    }

    @Override
    public RadioSourceType getType() {
        return type;
    }

    public String getUuid() {
        return uuid.getText().toLowerCase();
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeaconId)) {
            return false;
        }
        BeaconId other = (BeaconId) obj;
        if (!uuid.equals(other.uuid)) {
            return false;
        }
        if (!major.equals(other.major)) {
            return false;
        }
        if (!minor.equals(other.minor)) {
            return false;
        }        
        return true;
    }

    @Override
    public BeaconId asBeaconId() {
        return this;
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        // Only identities that carry the SLBeaconName uuid have a dotted form; any other uuid
        // yields null.
        if (!uuid.equals(SLBeaconName.uuid)) {
            return null;
        } else {
            return BeaconIdentityCache.intern(new SLBeaconName(major, minor));
        }
    }

    @Override
    public String getIdString() {
        return formatId(uuid.getValue(), major, minor);
    }

    @Override
    public int hashCode() {
        return hash;
    }
    
    @Override
    protected String sortKey() {
        // Uses the same parts as the id string but without separators, so ordering sorts by minor
        // first, then major, then uuid.
        return toHex(minor) + toHex(major) + uuid.getText().toLowerCase();
    }
    
    @Override
    public String toString() {
        // debug is the static flag from RadioId, whose toString returns getIdString.
        if (debug) {
            return super.toString();    
        } else {
            return "BeaconId [uuid=" + uuid.getText().toLowerCase() + ", major=" + major + ", minor="
                    + minor + "]";    
        }
    }





    /**
     * Collects uuid, major and minor across readField calls; validate requires all three, and
     * build creates and interns the BeaconId.
     */
    public static class BeaconIdAdapter extends JsonAdapter {
        private Uuid uuid = null;
        private Integer major = null;
        private Integer minor = null;

        public BeaconId build() throws BuildException {
            return BeaconIdentityCache.intern(new BeaconId(uuid, major, minor));
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (BeaconId) object);
        }

        public void writeFields(final JsonWriter writer, final BeaconId beaconId)
                throws JsonWriteException, IOException {
            writer.writeStringField("uuid", beaconId.uuid.getText().toLowerCase());  
            writer.writeNumberField("major", beaconId.major);    
            writer.writeNumberField("minor", beaconId.minor);    
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws IOException, FieldParseException {
            if ("uuid".equals(key)) {
                try { 
                    this.uuid = new Uuid(reader.getText());    
                } catch(IllegalArgumentException e) {
                    // A uuid text that the Uuid constructor rejects is reported as a field parse
                    // error.
                    throw new FieldParseException("BeaconId: uuid could not be parsed!");
                }
            } else if ("major".equals(key)) {
                major = reader.getIntValue();
                
            } else if ("minor".equals(key)) {
                minor = reader.getIntValue();
                
            } else {
                // Keys other than uuid, major and minor are reported as not handled.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (uuid == null) {
                throw new MissingFieldException("uuid field is missing");
            }
            if (major == null) {
                throw new MissingFieldException("major field is missing");
            }
            if (minor == null) {
                throw new MissingFieldException("minor field is missing");
            }
            
        }

        @Override
        public JsonAdapter<BeaconId> newAdapter() {
            return new BeaconIdAdapter();
        }
    }





}
