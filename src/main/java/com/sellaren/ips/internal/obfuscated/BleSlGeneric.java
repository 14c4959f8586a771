package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** BLE SL beacon name (a beacon under the fixed uuid) device specification class. */
public class BleSlGeneric extends BleBase<SLBeaconName> {

    public BleSlGeneric(SLBeaconName beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(beaconId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new BleSlGenericAdapter().write(jsonWriter, this);
    }

    /** Used to read and write BLE SL beacon name (a beacon under the fixed uuid) device specifications. */
    public static class BleSlGenericAdapter extends BleBaseAdapter<BleSlGeneric, SLBeaconName> {

        @Override
        public BleSlGeneric build() {
            return new BleSlGeneric(beaconId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        protected SLBeaconName readId(JsonReader reader) throws IOException, BuildException, ParseException {
            return (SLBeaconName) new SLBeaconName.SLBeaconNameAdapter().read(reader);
        }

        @Override
        protected void writeId(JsonWriter jsonWriter, SLBeaconName id) throws JsonWriteException, IOException {
            new SLBeaconName.SLBeaconNameAdapter().writeObject(jsonWriter, id);
        }

        @Override
        public JsonAdapter<BleSlGeneric> newAdapter() {
            return new BleSlGenericAdapter();
        }
    }
}
