/*
 * Device specification for a BLE iBeacon identified by a BeaconId. Its adapter delegates the
 * beaconId field to BeaconId's own adapter for both reading and writing. BleBase's adapter handles
 * the model, brand and OS fields and reports a missing id.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** BLE iBeacon device specification class. */
public class BleIBeacon extends BleBase<BeaconId> {

    public BleIBeacon(BeaconId beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(beaconId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new BleIBeaconAdapter().write(jsonWriter, this);
    }

    /** Used to read and write BLE iBeacon device specifications. */
    public static class BleIBeaconAdapter extends BleBaseAdapter<BleIBeacon, BeaconId> {

        @Override
        public BleIBeacon build() {
            // build passes the collected values straight through. Only validate catches an absent
            // beaconId.
            return new BleIBeacon(beaconId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        protected BeaconId readId(JsonReader reader) throws IOException, BuildException, ParseException {
            // A fresh BeaconIdAdapter per id keeps earlier reads from leaking in. Its result is
            // cast to BeaconId.
            return (BeaconId) new BeaconId.BeaconIdAdapter().read(reader);
        }

        @Override
        protected void writeId(JsonWriter jsonWriter, BeaconId id) throws JsonWriteException, IOException {
            new BeaconId.BeaconIdAdapter().writeObject(jsonWriter, id);
        }

        @Override
        public JsonAdapter<BleIBeacon> newAdapter() {
            return new BleIBeaconAdapter();
        }
    }
}
