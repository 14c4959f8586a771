/*
 * Identifies a beacon under one fixed uuid by its major and minor alone, written as a dotted
 * string of minor, major and a fixed suffix. parse checks the layout cheaply before the string
 * constructor validates it fully, and returns null on a mismatch. Equality, hashing and ordering
 * use only major and minor. asBeaconId expands the pair into a BeaconId under the class's uuid
 * constant.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SLBeaconName extends NamedBeacon {
    
    /**
     * Shared by every instance; isSimulated returns this static value.
     */
    public static boolean simulated = false;
    public static final Uuid uuid = new Uuid("6E42F68AD0D1467BA23E9D11FA746E43");
    public static final RadioSourceType type = RadioSourceType.BLE_SLGENERIC;
    
    private final int major;
    private final int minor;
    
    public SLBeaconName(int major, int minor) {
        super();
        this.major = major;
        this.minor = minor;
    }
    
    public SLBeaconName(String id) throws BuildException {
        super();
        try {
            // Splits on literal dots; e.g. "000a.0001.<suffix>" gives minor 10 and major 1.
            String[] parts = id.split("\\.");
            minor = Integer.parseInt(parts[0], 16);
            major = Integer.parseInt(parts[1], 16);
            // A wrong suffix throws inside the try, so it is caught and rethrown with the same
            // message as any other failure.
            if(!(parts[2].equals("6e42f68ad0d1467ba23"))) {
                throw new BuildException("Cannon create SLBeaconName, invalid beaconName " + id);
            }
        } catch (Exception e) {
            throw new BuildException("Cannon create SLBeaconName, invalid beaconName " + id);
        }
    }

    public static SLBeaconName parse(String beaconName) {
        try {
            // matchesFormat runs first, so strings with the wrong layout return null without
            // reaching the constructor.
            return matchesFormat(beaconName)
                    ? BeaconIdentityCache.intern(new SLBeaconName(beaconName))
                    : null;
        } catch (BuildException e) {
            return null;
        }
    }

    private static boolean matchesFormat(String beaconName) {
        // Requires the template's exact length, with dots at positions 4 and 9, which fixes minor
        // and major at four characters each; the constructor checks the hex digits and the suffix.
        return ((beaconName.length() == ("000a.0001.6e42f68ad0d1467ba23".length()))
                && (beaconName.charAt(4) == '.')
                && (beaconName.charAt(9) == '.'));
    }

    @Override
    public boolean isSimulated() {
        return simulated;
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
        if (!(obj instanceof SLBeaconName)) {
            return false;
        }
        SLBeaconName other = (SLBeaconName) obj;
        // Compares only major and minor, consistent with hashCode.
        return (minor == other.minor)
                && (major == other.major);
    }

    @Override
    public BeaconId asBeaconId() {
        return BeaconIdentityCache
                .intern(new BeaconId(SLBeaconName.uuid, major, minor));
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        return this;
    }

    @Override
    public String getIdString() {
        // Round-trips with the string constructor as long as major and minor fit in four hex
        // digits.
        return BeaconId.toHex(minor) + "." + BeaconId.toHex(major) + ".6e42f68ad0d1467ba23";
    }
    

    @Override
    public int hashCode() {
        // e.g. minor 10 and major 1 give 311.
        return minor * 31 + major; 
    }
    
    @Override
    protected String sortKey() {
        // Removing the dots keeps minor-first ordering, matching the minor-then-major layout of
        // the BeaconId sort key.
        return getIdString().replace(".", "");
    }
    
    @Override
    public String toString() {
        return "SLBeaconName [beaconName=" + getIdString() + ", minor=" + minor + ", major="
                + major + "]";
    }

    public static class SLBeaconNameAdapter extends JsonAdapter {
        private String uuid = null;
        private Integer major = null;
        private Integer minor = null;

        public SLBeaconName build() throws BuildException {
            // Ignores the uuid text that was read, which validate only checks against the fixed
            // suffix.
            return BeaconIdentityCache.intern(new SLBeaconName(major, minor));
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (SLBeaconName) object);
        }

        public void writeFields(final JsonWriter writer, final SLBeaconName beaconName)
                throws JsonWriteException, IOException {
            // Writes the fixed suffix as the uuid, which is the value validate expects when
            // reading.
            writer.writeStringField("uuid", "6e42f68ad0d1467ba23");  
            writer.writeNumberField("major", beaconName.major);    
            writer.writeNumberField("minor", beaconName.minor);    
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws RequestException, IOException, BuildException {
            if ("uuid".equals(key)) {
                uuid = reader.getText();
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
            if (uuid == null) {
                throw new MissingFieldException("uuid field is missing");
            }
            // A uuid other than the fixed suffix is rejected and reported as a
            // MissingFieldException.
            if (!uuid.equals("6e42f68ad0d1467ba23")) {
                throw new MissingFieldException("uuid is wrong");
            }
            if (major == null) {
                throw new MissingFieldException("major field is missing");
            }
            if (minor == null) {
                throw new MissingFieldException("minor field is missing");
            }
            
        }

        @Override
        public JsonAdapter<SLBeaconName> newAdapter() {
            return new SLBeaconNameAdapter();
        }
    }




}
