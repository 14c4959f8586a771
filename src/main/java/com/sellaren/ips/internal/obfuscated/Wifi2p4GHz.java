/*
 * Describes a Wi-Fi 2.4GHz access point's id together with the device it was recorded on, and
 * binds it to JSON. Writing goes through the nested adapter: the id is written under "wifiId" as a
 * nested object, then DeviceBaseAdapter adds the device fields. Reading splits the same way:
 * "wifiId" is read here, and every other name goes to DeviceBaseAdapter. build then joins both
 * parts.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Wi-Fi 2.4GHz device specification class: a Wi-Fi 2.4GHz access point's id with the model, brand
 * and OS of the device.
 */
public class Wifi2p4GHz extends WifiBase {

    public Wifi2p4GHz(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new Wifi2p4GHzAdapter().write(jsonWriter, this);
    }

    @Override
    public String toString() {
        return "Wifi2p4GHz [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
                + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    /**
     * Used to read and write Wi-Fi 2.4GHz device specifications: the id under "wifiId", then the
     * device fields.
     */
    public static class Wifi2p4GHzAdapter extends JsonAdapter<Wifi2p4GHz> {
        private Wifi2p4GHzId wifiId = null;
        /**
         * Holds the device fields of the current read; validate and build take them from it.
         */
        private DeviceBaseAdapter baseAdapter = new DeviceBaseAdapter();

        @Override
        public Wifi2p4GHz build() {
            return new Wifi2p4GHz(wifiId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        public void write(JsonWriter jsonWriter, Wifi2p4GHz obj) throws JsonWriteException, IOException {
            jsonWriter.writeObjectFieldStart("wifiId");
            // The id object is opened and closed here, around the fields that the id adapter
            // writes.
            new Wifi2p4GHzId.Wifi2p4GHzIdAdapter().writeFields(jsonWriter, (Wifi2p4GHzId) obj.wifiId);
            jsonWriter.writeEndObject();
            baseAdapter.writeDeviceBase(jsonWriter, obj);
        }

        @Override
        public boolean readField(String field, JsonReader reader) throws IOException, BuildException, ParseException {
            if ("wifiId".equals(field)) {
                wifiId = (Wifi2p4GHzId) new Wifi2p4GHzId.Wifi2p4GHzIdAdapter().read(reader);
                return true;
            }
            // Every name other than "wifiId" goes to the device adapter, and its answer tells the
            // caller whether that name was known.
            return baseAdapter.readField(field, reader);
        }

        @Override
        public void validate() throws MissingFieldException {
            // The id is checked first, so a missing id is reported before any missing device
            // field.
            if (wifiId == null) {
                throw new MissingFieldException("wifiId field is missing");
            }
            baseAdapter.validate();
        }

        @Override
        public JsonAdapter<Wifi2p4GHz> newAdapter() {
            // A new adapter with its own DeviceBaseAdapter, so each read starts with empty fields.
            return new Wifi2p4GHzAdapter();
        }
    }
}
