/*
 * Identifies a beacon by a free-form name string, which is used for comparing, hashing and
 * ordering. The conversions try to read the name as a BeaconId string or as an SLBeaconName string
 * and return null when it does not match. Parsed names and names built from JSON are interned
 * through BeaconIdentityCache.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class BeaconName extends NamedBeacon {

    public static final RadioSourceType type = RadioSourceType.BLE_GENERIC;
    
    private final String beaconName;

    public BeaconName(String beaconName) {
        super();
        this.beaconName = beaconName;
    }

    
    public static BeaconName parse(String beaconName) {
        // Accepts any string, including null, and always returns an interned instance rather than
        // null.
        return BeaconIdentityCache.intern(new BeaconName(beaconName));
    }
    
    @Override
    public RadioSourceType getType() {
        return type;
    }
    

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals a BeaconName.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BeaconName other = (BeaconName) obj;
        if (beaconName == null) {
            if (other.beaconName != null) {
                return false;
            }
        } else if (!beaconName.equals(other.beaconName)) {
            return false;
        }
        return true;
    }

    @Override
    public BeaconId asBeaconId() {
        try {
            // Reads the name in the minor_major_uuid layout; any parse failure yields null.
            return BeaconIdentityCache.intern(new BeaconId(beaconName));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        // Returns null unless the name matches the dotted SLBeaconName format.
        return SLBeaconName.parse(beaconName);
    }

    @Override
    public String getIdString() {
        return beaconName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Works out to 31 plus the name's hash, or 31 for a null name.
        result = prime * result
                + ((beaconName == null) ? 0 : beaconName.hashCode());
        return result;
    }


    @Override
    protected String sortKey() {
        return "~" + beaconName;    // '~' sorts after digits and letters
    }
    
    @Override
    public String toString() {
        if (debug) {
            return super.toString();    
        } else {
            return "BeaconName [beaconName=" + beaconName + "]";    
        }
    }

    /**
     * Holds the name read so far; validate requires it before build interns a BeaconName.
     */
    public static class BeaconNameAdapter extends JsonAdapter {
        private String beaconName = null;

        public BeaconName build() throws BuildException {
            return BeaconIdentityCache.intern(new BeaconName(beaconName));
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (BeaconName) object);
        }

        public void writeFields(final JsonWriter writer, final BeaconName beaconName)
                throws JsonWriteException, IOException {
            writer.writeStringField("beaconName", beaconName.beaconName);    
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws RequestException, IOException, BuildException {
            if ("beaconName".equals(key)) {
                beaconName = reader.getText();
            }
            // Reports every key as handled, including keys other than beaconName, which leave the
            // state unchanged.
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (beaconName == null) {
                throw new MissingFieldException("beaconName field is missing");
            }
        }

        @Override
        public JsonAdapter<BeaconName> newAdapter() {
            return new BeaconNameAdapter();
        }
    }





}
