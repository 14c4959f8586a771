package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Base BLE device specification class: a beacon's id with the model, brand and OS of the device.
 *
 * @param <I> the kind of beacon id
 */
public abstract class BleBase<I extends RadioId> extends DeviceBase {

    protected I beaconId;

    public BleBase(I beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(deviceModel, deviceManufacturer, deviceOs);
        this.beaconId = beaconId;
    }

    @Override
    public RadioId getWifiId() {
        return beaconId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [beaconId=" + beaconId + ", deviceModel=" + deviceModel
                + ", deviceManufacturer=" + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    /**
     * Used to read and write BLE device specifications: the id under "beaconId", then the device
     * fields. Subclasses read and write the id's value and build the device.
     */
    public abstract static class BleBaseAdapter<T extends BleBase<I>, I extends RadioId> extends JsonAdapter<T> {
        protected I beaconId = null;
        protected DeviceBaseAdapter baseAdapter = new DeviceBaseAdapter();

        protected abstract I readId(JsonReader reader) throws IOException, BuildException, ParseException;

        protected abstract void writeId(JsonWriter jsonWriter, I id) throws JsonWriteException, IOException;

        @Override
        public void write(JsonWriter jsonWriter, T obj) throws JsonWriteException, IOException {
            jsonWriter.writeFieldName("beaconId");
            writeId(jsonWriter, obj.beaconId);
            baseAdapter.writeDeviceBase(jsonWriter, obj);
        }

        @Override
        public boolean readField(String field, JsonReader reader) throws IOException, BuildException, ParseException {
            if ("beaconId".equals(field)) {
                beaconId = readId(reader);
                return true;
            }
            return baseAdapter.readField(field, reader);
        }

        @Override
        public void validate() throws MissingFieldException {
            if (beaconId == null) {
                throw new MissingFieldException("beaconId field is missing");
            }
            baseAdapter.validate();
        }
    }
}
