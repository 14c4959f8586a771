/*
 * Device specification for a generic BLE beacon identified by a BeaconName. Its adapter hands the
 * id to BeaconName's own adapter, so the beaconId field takes whatever shape that adapter reads
 * and writes. BleBase's adapter covers the device fields and the missing-id check.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** BLE generic beacon device specification class. */
public class BleGeneric extends BleBase<BeaconName> {

    public BleGeneric(BeaconName beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(beaconId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        new BleGenericAdapter().write(jsonWriter, this);
    }

    /** Used to read and write BLE generic beacon device specifications. */
    public static class BleGenericAdapter extends BleBaseAdapter<BleGeneric, BeaconName> {

        @Override
        public BleGeneric build() {
            // build does no checks of its own. A missing beaconId is caught only in validate.
            return new BleGeneric(beaconId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }

        @Override
        protected BeaconName readId(JsonReader reader) throws IOException, BuildException, ParseException {
            // A new BeaconNameAdapter is made for each id, so no read state carries over. Its
            // result is cast to BeaconName.
            return (BeaconName) new BeaconName.BeaconNameAdapter().read(reader);
        }

        @Override
        protected void writeId(JsonWriter jsonWriter, BeaconName id) throws JsonWriteException, IOException {
            new BeaconName.BeaconNameAdapter().writeObject(jsonWriter, id);
        }

        @Override
        public JsonAdapter<BleGeneric> newAdapter() {
            return new BleGenericAdapter();
        }
    }
}
