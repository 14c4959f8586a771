/*
 * Holds one logged heading sample with its HeadingStatus and log metadata, and moves it to and
 * from JSON through the nested adapter. writeTo hands the record to a new adapter, which writes a
 * nested logRecordTime object, the heading as a number and the status as its enum constant name.
 * When reading, readField collects the fields into the adapter's holders, validate requires all
 * three, and build creates the record. equals, hashCode and toString use the same three fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

@Deprecated
public class AndroidHeadingRecord implements LogRecord {

    public static final LogEntryType recordType = LogEntryType.ANDROID_HEADING;

    private EventMetadata logRecordTime;

    private double heading;

    private HeadingStatus status;


    public AndroidHeadingRecord(final EventMetadata logRecordTime, final double heading, final HeadingStatus status) {
        super();
        this.logRecordTime = logRecordTime;
        this.heading = heading;
        this.status = status;
    }


    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }


    @Override
    public void writeTo(final JsonWriter jg) throws JsonWriteException, IOException {
        new AndroidHeadingRecordAdapter().writeRecord(jg, this);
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
        AndroidHeadingRecord rhs = (AndroidHeadingRecord) o;
        // Compares bit patterns instead of using ==, so two NaN headings count as equal while 0.0
        // and -0.0 do not; this matches the hash, which is computed from the same bits.
        if (Double.doubleToLongBits(heading) != Double.doubleToLongBits(rhs.heading)) {
            return false;
        }
        if (logRecordTime == null) {
            if (rhs.logRecordTime != null) {
                return false;
            }
        } else if (!logRecordTime.equals(rhs.logRecordTime)) {
            return false;
        }
        return status == rhs.status;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(heading);
        // Folds the heading's 64-bit pattern into an int by XORing its high and low halves, the
        // same fold Double.hashCode uses.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "AndroidHeadingRecord [heading=" + heading + ", status=" + status + ", logRecordTime=" + logRecordTime +
                "]";
    }


    public static class AndroidHeadingRecordAdapter extends JsonAdapter {

        /**
         * These holders are public, unlike the metadata holder, so code outside the adapter can
         * read or set heading and status directly.
         */
        public Double heading = null;

        public HeadingStatus status = null;

        private EventMetadata logRecordTime = null;


        public AndroidHeadingRecord build() throws BuildException {
            // heading is unboxed on its way into the constructor, so build throws
            // NullPointerException if no heading was read; a null status or null metadata passes
            // through without error.
            return new AndroidHeadingRecord(logRecordTime, heading, status);
        }


        @Override
        public void write(final JsonWriter jg, final JsonBindable obj) throws JsonWriteException, IOException {
            writeRecord(jg, (AndroidHeadingRecord) obj);
        }


        public void writeRecord(final JsonWriter jg, final AndroidHeadingRecord obj)
                throws JsonWriteException, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();
            jg.writeNumberField("heading", obj.heading);
            // Writes the constant's name, which is the exact text HeadingStatus.valueOf in
            // readField expects back.
            jg.writeStringField("status", obj.status.name());
        }


        @Override
        public boolean readField(final String fieldName, final JsonReader jp)
                throws RequestException, IOException, BuildException, ParseException {
            boolean found = true;
            if ("logRecordTime".equals(fieldName)) {
                EventMetadata obj = new EventMetadata.Adapter().read(jp);
                logRecordTime = obj;
            } else if ("heading".equals(fieldName)) {
                double v = jp.getDoubleValue();
                heading = v;
            } else if ("status".equals(fieldName)) {
                // Enum.valueOf is case-sensitive and throws IllegalArgumentException for any text
                // that is not a constant name.
                HeadingStatus v = HeadingStatus.valueOf(jp.getText());
                status = v;
            } else {
                found = false;
            }

            return found;
        }


        @Override
        public void validate() throws BuildException, ParseException {
            // The first missing field is reported, checked in the order heading, status,
            // logRecordTime.
            if (heading == null) {
                throw new MissingFieldException("heading field is missing");
            }

            if (status == null) {
                throw new MissingFieldException("status field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }


        @Override
        public JsonAdapter<AndroidHeadingRecord> newAdapter() {
            return new AndroidHeadingRecordAdapter();
        }
    }
}
