/*
 * Device specification for a BLE beacon identified by a SellarenBeaconId. Its nested adapter
 * delegates the beaconId field to SellarenBeaconId's own adapter when reading and writing.
 * BleBase's adapter handles the shared model, brand and OS fields and throws MissingFieldException
 * when no id was read.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** BLE own-beacon device specification class. */
public class BleSellarenBeacon extends BleBase<SellarenBeaconId> {

    public BleSellarenBeacon(SellarenBeaconId beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(beaconId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new BleSellarenBeaconAdapter().write(jsonWriter, this);
    }

    /** Used to read and write BLE own-beacon device specifications. */
    public static class BleSellarenBeaconAdapter extends BleBaseAdapter<BleSellarenBeacon, SellarenBeaconId> {

        @Override
        public BleSellarenBeacon build() {
            // build uses whatever values were read, without checking them. A missing beaconId
            // surfaces only through validate.
            return new BleSellarenBeacon(beaconId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        protected SellarenBeaconId readId(JsonReader reader) throws IOException, BuildException, ParseException {
            // A new SellarenBeaconIdAdapter is created for each read, so values from a previous id
            // cannot carry over. Its result is cast to SellarenBeaconId.
            return (SellarenBeaconId) new SellarenBeaconId.SellarenBeaconIdAdapter().read(reader);
        }

        @Override
        protected void writeId(JsonWriter jsonWriter, SellarenBeaconId id) throws JsonWriteException, IOException {
            new SellarenBeaconId.SellarenBeaconIdAdapter().writeObject(jsonWriter, id);
        }

        @Override
        public JsonAdapter<BleSellarenBeacon> newAdapter() {
            return new BleSellarenBeaconAdapter();
        }
    }
}
