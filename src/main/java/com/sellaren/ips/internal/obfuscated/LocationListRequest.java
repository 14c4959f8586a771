package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload batch: the device session id, the device time at sending, and the location records.
 */
public class LocationListRequest implements JsonBindable {
    private String deviceSessionId;
    private List<LocationRecord> locationList;
    private Long sentDeviceTime;

    public static class LocationListAdapter extends JsonAdapter {
        String deviceSessionId = null;
        /**
         * Starts empty, so a request read without a locationList key builds with an empty list.
         */
        List<LocationRecord> locationList = new ArrayList();
        Long sentDeviceTime = null;

        @Override
        public LocationListAdapter createBuilder() {
            return new LocationListAdapter();
        }

        @Override
        public void validate() throws JsonMissingFieldException {
            // Only the session id and send time are required; the list may be missing.
            if (this.deviceSessionId == null) {
                throw new JsonMissingFieldException("deviceSessionId field is missing");
            } else if (this.sentDeviceTime == null) {
                throw new JsonMissingFieldException("sentDeviceTime field is missing");
            }
        }

        @Override
        public LocationListRequest build() throws JsonBuildException {
            return new LocationListRequest(this.deviceSessionId, this.sentDeviceTime, this.locationList);
        }

        @Override
        public void writeJson(ar jsonWriter, JsonBindable jsonBindable) throws aq, IOException {
            writeRequest(jsonWriter, (LocationListRequest) jsonBindable);
        }

        /**
         * sentDeviceTime is unboxed and locationList iterated, so neither may be null when
         * writing. One adapter serves every record because writing uses none of its builder
         * fields.
         */
        public void writeRequest(ar jsonWriter, LocationListRequest request) throws aq, IOException {
            jsonWriter.a("deviceSessionId", request.deviceSessionId);
            jsonWriter.a("sentDeviceTime", request.sentDeviceTime.longValue());
            jsonWriter.g("locationList");
            LocationRecord.LocationRecordAdapter locationRecordAdapter = new LocationRecord.LocationRecordAdapter();
            for (LocationRecord record : request.locationList) {
                locationRecordAdapter.writeObject(jsonWriter, record);
            }
            jsonWriter.h();
        }

        @Override
        public boolean readField(String fieldName, au jsonReader) throws at, IOException, JsonBuildException, JsonIOException {
            if ("deviceSessionId".equals(fieldName)) {
                this.deviceSessionId = jsonReader.t();
            } else if ("sentDeviceTime".equals(fieldName)) {
                this.sentDeviceTime = jsonReader.D();
            } else if (!"locationList".equals(fieldName)) {
                return false;
            } else {
                // Appends records until END_ARRAY. A fresh adapter per record keeps each record's
                // builder fields separate.
                while (jsonReader.f() != ax.END_ARRAY) {
                    this.locationList.add((LocationRecord) new LocationRecord.LocationRecordAdapter().readObject(jsonReader));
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
        // Equals ((h(id) * 31 + h(time)) * 31) + h(list), where a null field counts as 0.
        int hashCode = ((sessionId == null ? 0 : sessionId.hashCode()) * 31 + (this.sentDeviceTime == null ? 0 : this.sentDeviceTime.hashCode())) * 31;
        List<LocationRecord> list = this.locationList;
        if (list != null) {
            listHash = this.locationList.hashCode();
        }
        return hashCode + listHash;
    }

    @Override
    public boolean equals(Object obj) {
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
