/*
 * Holds a Wi-Fi access point's BSSID, checked and lower-cased, together with the radio source type
 * that each shown subclass fixes. Its nested Adapter collects the "bssid" field from JSON and
 * validates it, and the subclass's build then makes the id. Ids are equal when both their class
 * and their BSSID match.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Locale;

/** A Wi-Fi access point's identity: its BSSID (six hex bytes with colons), kept in lower case. */
public abstract class WifiId extends RadioId {
    protected final String bssid;
    protected final RadioSourceType type;

    /**
     * Null or badly formed input throws BuildException; "AA:BB:CC:DD:EE:FF" is stored as
     * "aa:bb:cc:dd:ee:ff", so ids differing only in case are equal.
     */
    protected WifiId(String bssid, RadioSourceType type) throws BuildException {
        if (bssid == null || !bssid.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
            throw new BuildException("Not a bssid: " + bssid);
        }
        this.bssid = bssid.toLowerCase(Locale.ROOT);
        this.type = type;
    }

    @Override
    public RadioSourceType getType() {
        return type;
    }

    @Override
    public BeaconId asBeaconId() {
        return null;
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        return null;
    }

    @Override
    public String getIdString() {
        return bssid;
    }

    @Override
    protected String sortKey() {
        return bssid;
    }

    /** Ids of the same kind and BSSID are equal. */
    @Override
    public boolean equals(Object obj) {
        // Comparing classes keeps a 5 GHz id and a generic id with the same BSSID apart.
        return obj != null && obj.getClass() == getClass() && bssid.equals(((WifiId) obj).bssid);
    }

    @Override
    public int hashCode() {
        return bssid.hashCode() * 31 + type.hashCode();
    }

    /** JSON: {"bssid": ...}; the id built is interned. */
    public abstract static class Adapter<T extends WifiId> extends JsonAdapter<T> {
        protected String bssid;

        @Override
        public void write(JsonWriter writer, T id) throws IOException {
            writer.writeStringField("bssid", id.bssid);
        }

        @Override
        public boolean readField(String key, JsonReader reader) throws IOException {
            if (!"bssid".equals(key)) {
                return false;
            }
            // No format check happens here; the WifiId constructor, run by the subclass's build,
            // rejects a bad value.
            bssid = reader.getText();
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (bssid == null) {
                throw new MissingFieldException("bssid field is missing");
            }
        }
    }
}
