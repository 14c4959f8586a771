/*
 * Records the initial position as a Coordinate (latitude, longitude, floor) plus log metadata and
 * serializes it through the nested adapter. Writing emits the nested logRecordTime object and then
 * lets a plain Coordinate copy write the position fields. When reading, readField fills holders
 * for latitude, longitude, floorNr and logRecordTime, validate requires all four, and build passes
 * them to the constructor, which hands the position to the Coordinate superclass.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidInitLocationRecord extends Coordinate implements LogRecord {
    public static final LogEntryType recordType = LogEntryType.ANDROID_INIT_LOCATION;

    private EventMetadata logRecordTime;


    public AndroidInitLocationRecord(final EventMetadata logRecordTime, double latitude, double longitude, Floor floorNumber) {
        super(latitude, longitude, floorNumber);
        this.logRecordTime = logRecordTime;
    }


    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }


    @Override
    public void writeTo(final JsonWriter jg) throws IOException {
        new AndroidInitLocationAdapter().writeRecord(jg, this);
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        // Coordinate decides whether the positions are equal; this class then adds only the
        // metadata check.
        if (!super.equals(o)) {
            return false;
        }
        AndroidInitLocationRecord rhs = (AndroidInitLocationRecord) o;

        // Dereferences logRecordTime directly, so equals and hashCode expect non-null metadata,
        // which validate guarantees for records built by the adapter.
        return this.logRecordTime.equals(rhs.logRecordTime);
    }


    /**
     * Returns a plain Coordinate so that writeTo on the result runs Coordinate's serialization;
     * calling writeTo on this record instead would dispatch back to the override above and
     * recurse.
     */
    public Coordinate toLocation(){
        return new Coordinate(latitude, longitude, floor);
    }


    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Extends Coordinate's hash with the metadata hash, which keeps it consistent with equals
        // because equals checks the same two parts.
        hash = 31 * hash + logRecordTime.hashCode();
        return hash;
    }


    @Override
    public String toString() {
        return "AndroidInitLocation [logRecordTime=" + logRecordTime + ", floorNr=" + floor + ", latitude=" + latitude +
                ", longitude=" + longitude + "]";
    }


    public static class AndroidInitLocationAdapter extends JsonAdapter {

        private Double latitude = null;
        private Double longitude = null;
        private Floor floorNumber = null;

        private EventMetadata logRecordTime = null;


        public AndroidInitLocationRecord build() throws BuildException {
            // latitude and longitude are unboxed for the constructor, so build throws
            // NullPointerException if either one was not read.
            return new AndroidInitLocationRecord(logRecordTime, latitude, longitude,  floorNumber);
        }


        @Override
        public void write(final JsonWriter jg, final JsonBindable obj) throws JsonWriteException, IOException {
            writeRecord(jg, (AndroidInitLocationRecord) obj);
        }


        public void writeRecord(final JsonWriter jg, final AndroidInitLocationRecord obj)
                throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();

            // The position fields follow the metadata object in the same enclosing JSON object and
            // are written by Coordinate's own writeTo.
            obj.toLocation().writeTo(jg);
        }


        @Override
        public boolean readField(final String fieldName, final JsonReader jp)
                throws IOException, BuildException, ParseException {
            boolean found = true;
            if ("logRecordTime".equals(fieldName)) {
                EventMetadata obj = new EventMetadata.Adapter().read(jp);
                logRecordTime = obj;
            } else {
                if ("latitude".equals(fieldName)) {
                    double v = jp.getDoubleValue();
                    latitude = v;
                } else {
                    if ("longitude".equals(fieldName)) {
                        double v = jp.getDoubleValue();
                        longitude = v;
                    } else {
                        if ("floorNr".equals(fieldName)) {
                            int v = jp.getIntValue();
                            // The JSON carries the floor as a plain integer under floorNr, and it
                            // is wrapped in a Floor here.
                            floorNumber =new Floor(v);
                        } else {
                            found = false;
                        }
                    }
                }
            }

            return found;
        }


        @Override
        public void validate() throws BuildException, ParseException {
            // Missing fields are reported in the order latitude, longitude, floorNr,
            // logRecordTime.
            if (latitude == null){
                throw new MissingFieldException("latitude field is missing");
            }

            if (longitude == null){
                throw new MissingFieldException("longitude field is missing");
            }

            if (floorNumber == null) {
                throw new MissingFieldException("floorNr field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }


        @Override
        public JsonAdapter<AndroidInitLocationRecord> newAdapter() {
            return new AndroidInitLocationAdapter();
        }
    }
}
