package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Base radio device specification: a radio source's id with the model, brand and OS of the device
 * it was seen on, as the data of a {@link LogEntry}. The device fields may be null.
 */
public abstract class DeviceBase implements LogData {
    protected String deviceModel;
    protected String deviceManufacturer;
    protected DeviceOs deviceOs;

    public DeviceBase() {
    }

    public DeviceBase(String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceOs = deviceOs;
    }

    /** The id of the radio source: a Wi-Fi id, or the beacon id of a BLE device. */
    public abstract RadioId getWifiId();

    /** The type of the radio id. */
    @Override
    public RadioSourceType getType() {
        return getWifiId().getType();
    }

    @Override
    public abstract void write(JsonWriter jsonWriter) throws JsonWriteException, IOException;

    public LogEntry toLogEntry(SerializationId sid) {
        return new LogEntry(sid, this);
    }

    /** Equal when of the same class with equal radio ids and device fields (nulls equal). */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        DeviceBase other = (DeviceBase) obj;
        return Intrinsics.areEqual(getWifiId(), other.getWifiId()) && Intrinsics.areEqual(deviceModel, other.deviceModel)
                && Intrinsics.areEqual(deviceManufacturer, other.deviceManufacturer) && deviceOs == other.deviceOs;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getWifiId() == null) ? 0 : getWifiId().hashCode());
        result = prime * result + ((deviceModel == null) ? 0 : deviceModel.hashCode());
        result = prime * result + ((deviceManufacturer == null) ? 0 : deviceManufacturer.hashCode());
        result = prime * result + ((deviceOs == null) ? 0 : deviceOs.hashCode());
        return result;
    }

    /**
     * Reads and writes the device fields for the adapters of the subclasses, which write the radio
     * id and hand every other field to this one. Fields that are null are not written.
     */
    public static class DeviceBaseAdapter {
        private String deviceModel;
        private String deviceManufacturer;
        private DeviceOs deviceOs;

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceManufacturer() {
            return deviceManufacturer;
        }

        public DeviceOs getDeviceOs() {
            return deviceOs;
        }

        public void writeDeviceBase(JsonWriter jsonWriter, DeviceBase obj) throws JsonWriteException, IOException {
            if (obj.deviceModel != null) {
                jsonWriter.writeStringField("deviceModel", obj.deviceModel);
            }
            if (obj.deviceManufacturer != null) {
                jsonWriter.writeStringField("deviceManufacturer", obj.deviceManufacturer);
            }
            if (obj.deviceOs != null) {
                jsonWriter.writeStringField("deviceOs", obj.deviceOs.getValue());
            }
        }

        /** False for a field that is none of the device fields. */
        public boolean readField(String field, JsonReader reader) throws IOException, FieldParseException {
            if ("deviceModel".equals(field)) {
                deviceModel = reader.getText();
            } else if ("deviceManufacturer".equals(field)) {
                deviceManufacturer = reader.getText();
            } else if ("deviceOs".equals(field)) {
                try {
                    deviceOs = DeviceOs.fromValue(reader.getText());
                } catch (IllegalArgumentException e) {
                    throw new FieldParseException("deviceOs could not be parsed!");
                }
            } else {
                return false;
            }
            return true;
        }

        /** The device fields are all optional: a device made from its id alone has none. */
        public void validate() throws MissingFieldException {
        }
    }
}
