/*
 * Identifies a beacon by an Identifier value, parsed from ten-character text or read as binary
 * JSON, and always reports itself as simulated. asBeaconId maps the identifier through
 * AesCounterUtil to a long whose high and low parts become the major and minor of a BeaconId under
 * the class uuid. There is no SLBeaconName form. Equality, the cached hash and ordering all follow
 * the identifier.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SellarenBeaconId extends RadioId {
    
    public static final Uuid uuid = new Uuid("11C7F1F83058B733CB03110EA9C11254");
    
    public static final RadioSourceType type = RadioSourceType.BLE_SENIONBEACON;
    
    private final Identifier id;
    private final int hash;
    
    public SellarenBeaconId(Identifier id) {
        super();
        // Both constructors build a new Identifier from the argument and compute the hash once.
        this.id = new Identifier(id);
        hash = computeHash();
    }
    
    public SellarenBeaconId(byte[] id) {
        super();
        this.id = new Identifier(id);
        hash = computeHash();
    }

    public static SellarenBeaconId parse(String base) {
        // Not interned, and may throw whatever Identifier.fromString throws; parseIfValid is the
        // checked, interned variant.
        return new SellarenBeaconId(Identifier.fromString(base));
    }

    public static SellarenBeaconId parseIfValid(String base) {
        // Only ten-character strings are tried; any other length, like any parse failure, returns
        // null.
        if(base.length() != 10) {
            return null;
        }
        try {
            return BeaconIdentityCache.intern(parse(base));
        } catch (Exception e) {
            return null;
        }
    }

    private int computeHash() {
        final int prime = 31;
        int result = 1;
        // Works out to 31 plus the identifier's hash, or 31 when id is null.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean isSimulated() {
        return true;
    }

    @Override
    public RadioSourceType getType() {
        return type;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SellarenBeaconId other = (SellarenBeaconId) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public BeaconId asBeaconId() {
        try {
            // Derives major and minor from one counter value; an IllegalArgumentException from the
            // derivation yields null.
            long value = AesCounterUtil.counterFor(id) ;
            return BeaconIdentityCache
                    .intern(new BeaconId(uuid, AesCounterUtil.high(value), AesCounterUtil.low(value)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        // This identity has no SLBeaconName form.
        return null;
    }

    @Override
    public String getIdString() {
        return id.toText();
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    protected String sortKey() {
        // Orders by the identifier's text, the same string getIdString returns.
        return getIdString();
    }

    public static class SellarenBeaconIdAdapter extends JsonAdapter {
        private byte[] id = null;

        public SellarenBeaconId build() throws BuildException {
            return BeaconIdentityCache.intern(new SellarenBeaconId(id));
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (SellarenBeaconId) object);
        }

        public void writeFields(final JsonWriter writer, final SellarenBeaconId beaconIdentity)
                throws JsonWriteException, IOException {
            // Writes the identifier's bytes as a binary field, which readField reads back with
            // getBinaryValue.
            writer.writeBinaryField("id", beaconIdentity.id.getBytes());    
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws RequestException, IOException, BuildException,
                ParseException {
            if ("id".equals(key)) {
                this.id = reader.getBinaryValue();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws BuildException, ParseException {
            if (id == null) {
                // A missing id fails with BuildException rather than MissingFieldException.
                throw new BuildException("id field is missing!");
            }
        }

        public SellarenBeaconIdAdapter newAdapter() {
            return new SellarenBeaconIdAdapter();
        }
    }

}
