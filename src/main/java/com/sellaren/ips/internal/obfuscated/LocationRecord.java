/*
 * Represents one stored position with its time, uncertainty, heading, step count, sensor power
 * mode and wifi records, and converts it to and from JSON through LocationRecordAdapter.
 * LocationBuffer makes records from the app state, the adapter's build passes a parsed wifi list,
 * and collapsePairs merges step counts through addSteps. Optional numbers are written as JSON null
 * when missing and read back as null; validate requires dataTime, location and sensorPowerMode.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationRecord implements JsonBindable {
    private Long dataTime;
    private Double heading;
    private Coordinate location;
    private PowerMode sensorPowerMode;
    private Integer steps;
    private Double uncertaintyRadius;
    /**
     * Every constructor starts with an empty list; only the seven-argument constructor replaces
     * it.
     */
    private List<WifiRecord> wifiList = new ArrayList();

    /**
     * Collects fields during a read; uncertaintyRadius, heading and steps stay null when they are
     * absent or null in the JSON.
     */
    public static class LocationRecordAdapter extends JsonAdapter {
        Double heading = null;
        Long dataTime = null;
        Coordinate location = null;
        PowerMode sensorPowerMode = null;
        Integer steps = null;
        Double uncertaintyRadius = null;
        List<WifiRecord> wifiList = new ArrayList();

        @Override
        public LocationRecordAdapter newAdapter() {
            return new LocationRecordAdapter();
        }

        @Override
        public void validate() throws MissingFieldException {
            // Checks the three required fields in order and reports only the first one missing.
            if (this.dataTime == null) {
                throw new MissingFieldException("dataTime field is missing");
            } else if (this.location == null) {
                throw new MissingFieldException("location field is missing");
            } else if (this.sensorPowerMode == null) {
                throw new MissingFieldException("sensorPowerMode field is missing");
            }
        }

        @Override
        public LocationRecord build() throws BuildException {
            return new LocationRecord(this.dataTime, this.location, this.uncertaintyRadius, this.heading, this.steps, this.sensorPowerMode, this.wifiList);
        }

        @Override
        public void write(JsonWriter jsonWriter, JsonBindable jsonBindable) throws JsonWriteException, IOException {
            writeRecord(jsonWriter, (LocationRecord) jsonBindable);
        }

        public void writeRecord(JsonWriter jsonWriter, LocationRecord record) throws JsonWriteException, IOException {
            // dataTime and sensorPowerMode are used without a null check, so both must be set
            // before writing; a record built after validate passes has them.
            jsonWriter.writeNumberField("dataTime", record.dataTime.longValue());
            // The coordinate writes itself as a nested object.
            jsonWriter.writeObjectFieldStart("location");
            record.location.writeTo(jsonWriter);
            jsonWriter.writeEndObject();
            // Each optional number is written either as its value or as an explicit null, so every
            // key is always present in the output.
            if (record.uncertaintyRadius != null) {
                jsonWriter.writeNumberField("uncertaintyRadius", record.uncertaintyRadius.doubleValue());
            } else {
                jsonWriter.writeNullField("uncertaintyRadius");
            }
            if (record.heading != null) {
                jsonWriter.writeNumberField("heading", record.heading.doubleValue());
            } else {
                jsonWriter.writeNullField("heading");
            }
            if (record.steps != null) {
                jsonWriter.writeNumberField("steps", record.steps.intValue());
            } else {
                jsonWriter.writeNullField("steps");
            }
            // The power mode is written as its parsing name, the same text that fromParsingName
            // reads back.
            jsonWriter.writeStringField("sensorPowerMode", record.sensorPowerMode.parsingName());
            jsonWriter.writeArrayFieldStart("wifiList");
            for (WifiRecord wifiRecord : record.wifiList) {
                // A new wifi adapter is made per record, unlike the single record adapter used in
                // LocationListRequest.
                new WifiRecord.Adapter().writeObject(jsonWriter, wifiRecord);
            }
            jsonWriter.writeEndArray();
        }

        @Override
        public boolean readField(String fieldName, JsonReader jsonReader) throws IOException, BuildException, ParseException {
            if ("dataTime".equals(fieldName)) {
                this.dataTime = jsonReader.getLongValue();
            } else if ("location".equals(fieldName)) {
                this.location = Coordinate.parse(jsonReader);
            } else if ("uncertaintyRadius".equals(fieldName)) {
                // A JSON null leaves the field null instead of reading a number.
                if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                    this.uncertaintyRadius = Double.valueOf(jsonReader.getDoubleValue());
                }
            } else if ("heading".equals(fieldName)) {
                if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                    this.heading = Double.valueOf(jsonReader.getDoubleValue());
                }
            } else if ("steps".equals(fieldName)) {
                if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                    this.steps = Integer.valueOf(jsonReader.getIntValue());
                }
            } else if ("sensorPowerMode".equals(fieldName)) {
                this.sensorPowerMode = PowerMode.fromParsingName(jsonReader.getText());
            } else if (!"wifiList".equals(fieldName)) {
                return false;
            } else {
                // Consumes tokens up to the end of the array, one wifi record per element.
                while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                    this.wifiList.add(new WifiRecord.Adapter().read(jsonReader));
                }
            }
            return true;
        }
    }

    public LocationRecord(Long dataTime, Coordinate location, Double uncertaintyRadius, Double heading, Integer steps, PowerMode sensorPowerMode, List<WifiRecord> wifiList) {
        // Chains to the power-mode constructor, then replaces the empty list with the given one,
        // stored as passed.
        this(dataTime, location, uncertaintyRadius, heading, steps, sensorPowerMode);
        this.wifiList = wifiList;
    }

    public LocationRecord(Long dataTime, Coordinate location, Double uncertaintyRadius, Double heading, Integer steps, AppState appState) {
        // Converts the app state to a power mode through the shared parsing name, so an AppState
        // and its PowerMode must use the same names.
        this(dataTime, location, uncertaintyRadius, heading, steps, PowerMode.fromParsingName(appState.parsingName()));
    }

    public LocationRecord(Long dataTime, Coordinate location, Double uncertaintyRadius, Double heading, Integer steps, PowerMode sensorPowerMode) {
        this.dataTime = dataTime;
        this.location = location;
        this.uncertaintyRadius = uncertaintyRadius;
        this.heading = heading;
        this.steps = steps;
        this.sensorPowerMode = sensorPowerMode;
    }

    public Coordinate getLocation() {
        return this.location;
    }

    public void addSteps(int count) {
        // Unboxes steps, so the record must have a step count; records from LocationBuffer always
        // get one.
        this.steps = Integer.valueOf(this.steps.intValue() + count);
    }

    public Integer getSteps() {
        return this.steps;
    }

    public List<WifiRecord> getWifiList() {
        return this.wifiList;
    }

    @Override
    public int hashCode() {
        // Starts from 31 plus the dataTime hash, then folds in heading, location, sensorPowerMode,
        // steps, uncertaintyRadius and wifiList with a 31 multiplier, nulls counting as 0. These
        // are the fields equals compares, so equal records hash alike.
        return (((((((this.dataTime == null ? 0 : this.dataTime.hashCode()) + 31) * 31
                + (this.heading == null ? 0 : this.heading.hashCode())) * 31
                + (this.location == null ? 0 : this.location.hashCode())) * 31
                + (this.sensorPowerMode == null ? 0 : this.sensorPowerMode.hashCode())) * 31
                + (this.steps == null ? 0 : this.steps.hashCode())) * 31
                + (this.uncertaintyRadius == null ? 0 : this.uncertaintyRadius.hashCode())) * 31
                + (this.wifiList != null ? this.wifiList.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocationRecord other = (LocationRecord) obj;
        Long dataTime = this.dataTime;
        if (dataTime == null) {
            if (other.dataTime != null) {
                return false;
            }
        } else if (!dataTime.equals(other.dataTime)) {
            return false;
        }
        Double heading = this.heading;
        if (heading == null) {
            if (other.heading != null) {
                return false;
            }
        } else if (!heading.equals(other.heading)) {
            return false;
        }
        Coordinate location = this.location;
        if (location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!location.equals(other.location)) {
            return false;
        }
        // The power mode is compared by identity; the other fields use equals, with two nulls
        // counting as equal.
        if (this.sensorPowerMode != other.sensorPowerMode) {
            return false;
        }
        Integer steps = this.steps;
        if (steps == null) {
            if (other.steps != null) {
                return false;
            }
        } else if (!steps.equals(other.steps)) {
            return false;
        }
        Double uncertaintyRadius = this.uncertaintyRadius;
        if (uncertaintyRadius == null) {
            if (other.uncertaintyRadius != null) {
                return false;
            }
        } else if (!uncertaintyRadius.equals(other.uncertaintyRadius)) {
            return false;
        }
        List<WifiRecord> wifiList = this.wifiList;
        if (wifiList == null) {
            if (other.wifiList != null) {
                return false;
            }
        } else if (!wifiList.equals(other.wifiList)) {
            return false;
        }
        return true;
    }
}
