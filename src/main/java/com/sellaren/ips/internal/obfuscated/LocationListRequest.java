/*
 * Models one location upload, made of a device session id, the device time at sending and a list
 * of location records, and binds it to JSON through LocationListAdapter. While reading, the
 * adapter collects fields; validate then requires the session id and send time, and build makes
 * the request. Writing emits the same three fields, each record through LocationRecord's adapter,
 * and equals and hashCode use all three fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationListRequest implements JsonBindable {
    private String deviceSessionId;
    private List<LocationRecord> locationList;
    private Long sentDeviceTime;

    /**
     * Holds the fields parsed so far; newAdapter gives a fresh instance, so parse state is not
     * shared between reads.
     */
    public static class LocationListAdapter extends JsonAdapter {
        String deviceSessionId = null;
        /**
         * The list defaults to empty, so a body without locationList builds a request with no
         * records, and validate does not require it.
         */
        List<LocationRecord> locationList = new ArrayList();
        Long sentDeviceTime = null;

        @Override
        public LocationListAdapter newAdapter() {
            return new LocationListAdapter();
        }

        @Override
        public void validate() throws MissingFieldException {
            if (this.deviceSessionId == null) {
                throw new MissingFieldException("deviceSessionId field is missing");
            } else if (this.sentDeviceTime == null) {
                throw new MissingFieldException("sentDeviceTime field is missing");
            }
        }

        @Override
        public LocationListRequest build() throws BuildException {
            return new LocationListRequest(this.deviceSessionId, this.sentDeviceTime, this.locationList);
        }

        @Override
        public void write(JsonWriter jsonWriter, JsonBindable jsonBindable) throws JsonWriteException, IOException {
            writeRequest(jsonWriter, (LocationListRequest) jsonBindable);
        }

        public void writeRequest(JsonWriter jsonWriter, LocationListRequest request) throws JsonWriteException, IOException {
            jsonWriter.writeStringField("deviceSessionId", request.deviceSessionId);
            // sentDeviceTime is unboxed here, so it must be set before writing.
            jsonWriter.writeNumberField("sentDeviceTime", request.sentDeviceTime.longValue());
            jsonWriter.writeArrayFieldStart("locationList");
            LocationRecord.LocationRecordAdapter locationRecordAdapter = new LocationRecord.LocationRecordAdapter();
            // One adapter instance writes every record in turn.
            for (LocationRecord record : request.locationList) {
                locationRecordAdapter.writeObject(jsonWriter, record);
            }
            jsonWriter.writeEndArray();
        }

        @Override
        public boolean readField(String fieldName, JsonReader jsonReader) throws RequestException, IOException, BuildException, ParseException {
            if ("deviceSessionId".equals(fieldName)) {
                this.deviceSessionId = jsonReader.getText();
            } else if ("sentDeviceTime".equals(fieldName)) {
                this.sentDeviceTime = jsonReader.getLongValue();
            } else if (!"locationList".equals(fieldName)) {
                return false;
            } else {
                // Reads up to the array's closing token; each element is parsed by a new record
                // adapter and appended in order.
                while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                    this.locationList.add((LocationRecord) new LocationRecord.LocationRecordAdapter().read(jsonReader));
                }
            }
            return true;
        }
    }

    public LocationListRequest(String deviceSessionId, Long sentDeviceTime, List<LocationRecord> locationList) {
        this.deviceSessionId = deviceSessionId;
        this.sentDeviceTime = sentDeviceTime;
        this.locationList = locationList;
    }

    @Override
    public int hashCode() {
        String sessionId = this.deviceSessionId;
        int listHash = 0;
        // Combines the session id, send time and list in that order with a 31 multiplier, nulls
        // counting as 0: for hashes a, b and c the result is (a*31 + b)*31 + c.
        int hashCode = ((sessionId == null ? 0 : sessionId.hashCode()) * 31 + (this.sentDeviceTime == null ? 0 : this.sentDeviceTime.hashCode())) * 31;
        List<LocationRecord> list = this.locationList;
        if (list != null) {
            listHash = this.locationList.hashCode();
        }
        return hashCode + listHash;
    }

    @Override
    public boolean equals(Object obj) {
        // Two requests are equal when each of the three fields is equal or null in both; the list
        // comparison uses each record's equals.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LocationListRequest other = (LocationListRequest) obj;
        String sessionId = this.deviceSessionId;
        if (sessionId == null) {
            if (other.deviceSessionId != null) {
                return false;
            }
        } else if (!sessionId.equals(other.deviceSessionId)) {
            return false;
        }
        Long sentTime = this.sentDeviceTime;
        if (sentTime == null) {
            if (other.sentDeviceTime != null) {
                return false;
            }
        } else if (!sentTime.equals(other.sentDeviceTime)) {
            return false;
        }
        List<LocationRecord> list = this.locationList;
        if (list == null) {
            if (other.locationList != null) {
                return false;
            }
        } else if (!list.equals(other.locationList)) {
            return false;
        }
        return true;
    }
}
