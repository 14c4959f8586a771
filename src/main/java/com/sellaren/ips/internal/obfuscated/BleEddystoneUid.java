/*
 * Device specification for a BLE Eddystone-UID beacon, read and written through its nested
 * adapter. The adapter plugs only the id handling into BleBase's adapter. The id is stored under
 * beaconId as one JSON string, while the model, brand and OS go through the shared device fields
 * and validation.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** BLE Eddystone-UID device specification class. */
public class BleEddystoneUid extends BleBase<Eddystone> {

    public BleEddystoneUid(Eddystone beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(beaconId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new BleEddystoneUidAdapter().write(jsonWriter, this);
    }

    /** Used to read and write BLE Eddystone-UID device specifications (the id as its 32 hex digits). */
    public static class BleEddystoneUidAdapter extends BleBaseAdapter<BleEddystoneUid, Eddystone> {

        @Override
        public BleEddystoneUid build() {
            return new BleEddystoneUid(beaconId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        protected Eddystone readId(JsonReader reader) throws IOException, FieldParseException {
            // Eddystone.parse gives null for a string it cannot read. That null is turned into
            // FieldParseException here, so the read fails at once instead of leaving beaconId null
            // for validate to report as missing.
            Eddystone id = Eddystone.parse(reader.getText());
            if (id == null) {
                throw new FieldParseException("BleEddystoneUid: beaconId could not be parsed!");
            }
            return id;
        }

        @Override
        protected void writeId(JsonWriter jsonWriter, Eddystone id) throws IOException {
            jsonWriter.writeString(id.getIdString());
        }

        @Override
        public JsonAdapter<BleEddystoneUid> newAdapter() {
            return new BleEddystoneUidAdapter();
        }
    }
}
