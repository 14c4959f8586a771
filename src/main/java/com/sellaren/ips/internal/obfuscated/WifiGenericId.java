package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** A Wi-Fi generic identity keyed by BSSID. */
public class WifiGenericId extends WifiId {

    public WifiGenericId(String bssid) throws BuildException {
        super(bssid, RadioSourceType.WIFI_GENERIC);
    }

    public static class WifiGenericIdAdapter extends WifiId.Adapter<WifiGenericId> {
        @Override
        public WifiGenericId build() throws BuildException {
            return (WifiGenericId) BeaconIdentityCache.intern((RadioId) new WifiGenericId(bssid));
        }

        /** Writes the fields only: the caller opens and closes the object. */
        public void writeWifiGenericId(JsonWriter writer, WifiGenericId id) throws IOException {
            write(writer, id);
        }

        @Override
        public JsonAdapter<WifiGenericId> newAdapter() {
            return new WifiGenericIdAdapter();
        }
    }
}
