/*
 * Identifies a 2.4 GHz Wi-Fi source by its bssid, passing the bssid and its type to WifiId. It has
 * no beacon forms, and it reads and writes JSON with a single bssid field.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class Wifi2p4GHzId extends WifiId {
    
    public Wifi2p4GHzId(String bssid) throws BuildException {
        // WifiId's constructor may reject the bssid with a BuildException.
        super(bssid, RadioSourceType.WIFI_2p4GHz);
    }
    
    public static Wifi2p4GHzId parse(String bssid) {
        try {
            // Returns null for a rejected bssid and, unlike the adapter's build, does not intern
            // the result.
            return new Wifi2p4GHzId(bssid);
        } catch (BuildException e) {
            return null;
        }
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
    public String toString() {
        return "Wifi2p4GHzId [bssid=" + bssid + "]";
    }

    public static class Wifi2p4GHzIdAdapter extends JsonAdapter {
        private String bssid = null;

        /**
         * BeaconIdentityCache has no overload for this class, so the RadioId version is used and
         * the result is cast back.
         */
        public Wifi2p4GHzId build() throws BuildException {
            // Built instances are interned through BeaconIdentityCache.
            return (Wifi2p4GHzId) BeaconIdentityCache.intern((RadioId) new Wifi2p4GHzId(bssid));
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (Wifi2p4GHzId) object);
        }

        public void writeFields(final JsonWriter writer, final Wifi2p4GHzId beaconName)
                throws JsonWriteException, IOException {
            writer.writeStringField("bssid", beaconName.bssid);    
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws RequestException, IOException, BuildException {
            if ("bssid".equals(key)) {
                bssid = reader.getText();
                return true;
            }
            // Any key other than bssid is reported as not handled.
            return false;
        }

        @Override
        public void validate() throws MissingFieldException {
            // bssid is the only required field.
            if (bssid == null) {
                throw new MissingFieldException("bssid field is missing");
            }
            
        }

        @Override
        public JsonAdapter<Wifi2p4GHzId> newAdapter() {
            return new Wifi2p4GHzIdAdapter();
        }
    }


}
