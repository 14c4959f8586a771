/*
 * Stores an altitude together with the event metadata of when it was logged, as a log record of
 * type ANDROID_ALTITUDE. writeTo delegates to the adapter, which writes logRecordTime as a nested
 * object and altitude as a number. Reading runs the other way: readField fills the adapter's
 * nullable fields one key at a time. validate then checks that both arrived, and build makes the
 * record.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Record of the locator's altitude at the logged time.
 */
public class AndroidAltitudeRecord implements LogRecord {
    public static final LogEntryType recordType = LogEntryType.ANDROID_ALTITUDE;

    public final double altitude;

    private final EventMetadata logRecordTime;

    public AndroidAltitudeRecord(final EventMetadata logRecordTime, final double altitude) {
        this.logRecordTime = logRecordTime;
        this.altitude = altitude;
    }

    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }

    @Override
    public void writeTo(final JsonWriter jg) throws IOException {
        new AndroidAltitudeRecordAdapter().writeRecord(jg, this);
    }

    @Override
    public boolean equals(final Object o) {
        // Unlike ==, Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
        // which keeps equals consistent with Double.hashCode.
        return o instanceof AndroidAltitudeRecord && Intrinsics.areEqual(logRecordTime, ((AndroidAltitudeRecord) o).logRecordTime)
                && Double.compare(altitude, ((AndroidAltitudeRecord) o).altitude) == 0;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier; a null metadata counts as 0, matching
        // the null handling in areEqual.
        return 31 * (logRecordTime == null ? 0 : logRecordTime.hashCode()) + Double.hashCode(altitude);
    }

    public static class AndroidAltitudeRecordAdapter extends JsonAdapter<AndroidAltitudeRecord> {
        private Double altitude = null;

        private EventMetadata logRecordTime = null;

        @Override
        public AndroidAltitudeRecord build() {
            // Unboxing altitude throws NullPointerException if it was never read, so validate must
            // pass before build is called.
            return new AndroidAltitudeRecord(logRecordTime, altitude);
        }

        @Override
        public void write(final JsonWriter jg, final AndroidAltitudeRecord obj) throws IOException {
            writeRecord(jg, obj);
        }

        public void writeRecord(final JsonWriter jg, final AndroidAltitudeRecord obj) throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            // The nested metadata object is closed first; otherwise altitude would be written
            // inside logRecordTime.
            jg.writeEndObject();
            jg.writeNumberField("altitude", obj.altitude);
        }

        @Override
        public boolean readField(final String fieldName, final JsonReader jp) throws IOException, BuildException, ParseException {
            if ("logRecordTime".equals(fieldName)) {
                logRecordTime = new EventMetadata.Adapter().read(jp);
            } else if ("altitude".equals(fieldName)) {
                altitude = jp.getDoubleValue();
            } else {
                // Returning false tells the caller that this record does not know the key; the
                // value is not consumed here.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (altitude == null) {
                throw new MissingFieldException("altitude field is missing");
            }
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public AndroidAltitudeRecordAdapter newAdapter() {
            return new AndroidAltitudeRecordAdapter();
        }
    }
}
