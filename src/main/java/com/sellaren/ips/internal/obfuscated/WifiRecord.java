/*
 * Holds one access point's BSSID and RSSI and maps them to and from a two-field JSON object.
 * Adapter gathers fields through readField, validate checks that both arrived, and build makes the
 * immutable record; newAdapter gives each object read its own empty state.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * One Wi-Fi access point seen with a location record: its BSSID and signal level (dBm).
 * JSON: {"bssid": .., "rssi": ..}.
 */
public final class WifiRecord implements JsonBindable {
    private final String bssid;
    private final int rssi;

    public WifiRecord(String bssid, int rssi) {
        this.bssid = bssid;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        // Intrinsics.areEqual compares the BSSIDs null-safely, so two records with a null BSSID
        // and equal RSSI are equal.
        return o instanceof WifiRecord && Intrinsics.areEqual(bssid, ((WifiRecord) o).bssid) && rssi == ((WifiRecord) o).rssi;
    }

    @Override
    public int hashCode() {
        // A null BSSID counts as 0, so (null, -70) hashes to -70.
        return 31 * (bssid == null ? 0 : bssid.hashCode()) + rssi;
    }

    public static final class Adapter extends JsonAdapter<WifiRecord> {
        private String bssid;
        /**
         * Boxed so that an absent rssi stays null and validate can tell it apart from 0.
         */
        private Integer rssi;

        @Override
        public void write(JsonWriter writer, WifiRecord value) throws IOException {
            writer.writeStringField("bssid", value.bssid);
            writer.writeNumberField("rssi", value.rssi);
        }

        @Override
        public boolean readField(String name, JsonReader reader) throws IOException {
            if ("bssid".equals(name)) {
                bssid = reader.getText();
            } else if ("rssi".equals(name)) {
                rssi = reader.getIntValue();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (bssid == null) {
                throw new MissingFieldException("bssid field is missing");
            } else if (rssi == null) {
                throw new MissingFieldException("rssi field is missing");
            }
        }

        /**
         * Unboxing rssi throws if it is still null, so build relies on validate having passed
         * first.
         */
        @Override
        public WifiRecord build() {
            return new WifiRecord(bssid, rssi);
        }

        @Override
        public Adapter newAdapter() {
            return new Adapter();
        }
    }
}
