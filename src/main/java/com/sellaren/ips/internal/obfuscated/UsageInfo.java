/*
 * Carries what a device session is opened with, and binds it to JSON. The device, map and customer
 * are fixed at construction, but timestamp stays 0 until prepare sets it, so a value written
 * without calling prepare first sends a timestamp of 0. On reading, Adapter collects the fields by
 * name, validate requires all four of them, and build copies the read timestamp in directly
 * instead of calling prepare.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * What a device session is opened with: the device, the map, the customer and the time it is
 * sent. JSON: {"deviceInfo": {...}, "usedMapInfo": {...}, "customerId": .., "timestamp": ..}; the
 * service echoes the timestamp as its checksum.
 */
public final class UsageInfo implements JsonBindable {
    private final DeviceInfo deviceInfo;
    private final UsedMapInfo usedMapInfo;
    private final String customerId;
    /**
     * Not final: prepare sets it, and so does Adapter.build on reading. It is 0 until then.
     */
    private long timestamp;

    public UsageInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId) {
        this.deviceInfo = deviceInfo;
        this.usedMapInfo = usedMapInfo;
        this.customerId = customerId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public UsedMapInfo getUsedMapInfo() {
        return usedMapInfo;
    }

    public String getCustomerId() {
        return customerId;
    }

    /** Stamps the info with the current time before it is sent. */
    public void prepare() {
        // A second call restamps the info, and the last call wins.
        timestamp = MathUtils.currentTime();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Writes and reads the fields; writeObject and toJson open and close the object. */
    public static final class Adapter extends JsonAdapter<UsageInfo> {
        private DeviceInfo deviceInfo;
        private UsedMapInfo usedMapInfo;
        private String customerId;
        /**
         * Boxed so that validate can tell a missing timestamp (null) from a timestamp that was
         * read as 0.
         */
        private Long timestamp;

        @Override
        public void write(JsonWriter writer, UsageInfo value) throws IOException {
            // The nested adapters write only the inner fields, so the start and end of each nested
            // object are written here.
            writer.writeObjectFieldStart("deviceInfo");
            new DeviceInfo.DeviceInfoAdapter().write(writer, value.deviceInfo);
            writer.writeEndObject();
            writer.writeObjectFieldStart("usedMapInfo");
            new UsedMapInfo.UsedMapInfoAdapter().write(writer, value.usedMapInfo);
            writer.writeEndObject();
            writer.writeStringField("customerId", value.customerId);
            writer.writeNumberField("timestamp", value.timestamp);
        }

        /**
         * Returns true once the value of a known name is read, and false for any other name, which
         * leaves it to the caller.
         */
        @Override
        public boolean readField(String name, JsonReader reader) throws IOException, BuildException, ParseException {
            if ("deviceInfo".equals(name)) {
                deviceInfo = new DeviceInfo.DeviceInfoAdapter().read(reader);
            } else if ("usedMapInfo".equals(name)) {
                usedMapInfo = new UsedMapInfo.UsedMapInfoAdapter().read(reader);
            } else if ("customerId".equals(name)) {
                customerId = reader.getText();
            } else if ("timestamp".equals(name)) {
                timestamp = reader.getLongValue();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // Checked in field order, so only the first missing field is reported. For example,
            // with both deviceInfo and timestamp absent, the message names deviceInfo.
            if (deviceInfo == null) {
                throw new MissingFieldException("deviceInfo field is missing");
            } else if (usedMapInfo == null) {
                throw new MissingFieldException("usedMapInfo field is missing");
            } else if (customerId == null) {
                throw new MissingFieldException("customerId field is missing");
            } else if (timestamp == null) {
                throw new MissingFieldException("timestamp field is missing");
            }
        }

        @Override
        public UsageInfo build() {
            UsageInfo info = new UsageInfo(deviceInfo, usedMapInfo, customerId);
            // The Long is unboxed here, so a missing timestamp would throw. When validate runs
            // before build, it reports that case first.
            info.timestamp = timestamp;
            return info;
        }

        @Override
        public Adapter newAdapter() {
            return new Adapter();
        }
    }
}
