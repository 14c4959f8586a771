package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** A Wi-Fi 5 GHz identity keyed by BSSID. */
public class Wifi5GHzId extends WifiId {

    public Wifi5GHzId(String bssid) throws BuildException {
        super(bssid, RadioSourceType.WIFI_5GHz);
    }

    public static class Wifi5GHzIdAdapter extends WifiId.Adapter<Wifi5GHzId> {
        @Override
        public Wifi5GHzId build() throws BuildException {
            return (Wifi5GHzId) BeaconIdentityCache.intern((RadioId) new Wifi5GHzId(bssid));
        }

        /** Writes the fields only: the caller opens and closes the object. */
        public void writeWifi5GHzId(JsonWriter writer, Wifi5GHzId id) throws IOException {
            write(writer, id);
        }

        @Override
        public JsonAdapter<Wifi5GHzId> newAdapter() {
            return new Wifi5GHzIdAdapter();
        }
    }
}
