/*
 * Holds one logged device rotation reading (an integer orientation state, an event time and log
 * metadata) and converts it to and from JSON through the nested adapter. writeTo hands the record
 * to a new adapter, whose writeRecord emits a nested logRecordTime object followed by the
 * eventTime and orientationState numbers. Reading runs the other way: readField fills the
 * adapter's nullable holders one field at a time, validate rejects any holder still null, and
 * build constructs the record. equals and hashCode both cover all three fields, so they agree.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidDeviceRotationStateRecord implements TimedElement {

    public static final LogEntryType recordType = LogEntryType.ANDROID_DEVICE_ROTATION_STATE;

    public final int orientationState;

    public final long eventTime;

    /**
     * The only field that may be null; equals treats two null values as equal and hashCode counts
     * null as 0.
     */
    private EventMetadata logRecordTime;


    public AndroidDeviceRotationStateRecord(final EventMetadata logRecordTime, final long eventTime,
                                            final int orientationState) {
        super();

        this.logRecordTime = logRecordTime;
        this.orientationState = orientationState;
        this.eventTime = eventTime;
    }

    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }

    @Override
    public void writeTo(final JsonWriter jg) throws JsonWriteException, IOException {
        new DeviceRotationStateAdapter().writeRecord(jg, this);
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
        AndroidDeviceRotationStateRecord rhs = (AndroidDeviceRotationStateRecord) o;
        // Compared first as a primitive, so records with different times return before the
        // metadata's equals is called.
        if (eventTime != rhs.eventTime) {
            return false;
        }
        if (logRecordTime == null) {
            if (rhs.logRecordTime != null) {
                return false;
            }
        } else if (!logRecordTime.equals(rhs.logRecordTime)) {
            return false;
        }
        return orientationState == rhs.orientationState;
    }


    @Override
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit time into 32 bits by XORing its high and low halves: for eventTime =
        // 2^32 + 5 the shift gives 1, the XOR gives 2^32 + 4, and the int cast keeps 4.
        result = 31 * result + (int) (eventTime ^ (eventTime >>> 32));
        result = 31 * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = 31 * result + orientationState;
        return result;
    }


    public static class DeviceRotationStateAdapter extends JsonAdapter {

        private Long eventTime = null;

        private Integer orientationState = null;

        private EventMetadata logRecordTime = null;


        public AndroidDeviceRotationStateRecord build() throws BuildException {
            // The holders are boxed, so a missing eventTime or orientationState throws
            // NullPointerException on unboxing here; validate has to pass before this is called.
            return new AndroidDeviceRotationStateRecord(logRecordTime, eventTime, orientationState);
        }


        @Override
        public void write(final JsonWriter jg, final JsonBindable obj) throws JsonWriteException, IOException {
            writeRecord(jg, (AndroidDeviceRotationStateRecord) obj);
        }


        public void writeRecord(final JsonWriter jg, final AndroidDeviceRotationStateRecord obj)
                throws JsonWriteException, IOException {
            // Output order is the nested metadata object, then eventTime, then orientationState;
            // readField matches by name, so reading does not depend on this order.
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();
            jg.writeNumberField("eventTime", obj.eventTime);
            jg.writeNumberField("orientationState", obj.orientationState);
        }


        @Override
        public boolean readField(final String fieldName, final JsonReader jp)
                throws RequestException, IOException, BuildException, ParseException {
            // Returning false tells the caller that this adapter did not consume the field.
            boolean found = true;

            if ("logRecordTime".equals(fieldName)) {
                EventMetadata obj = new EventMetadata.Adapter().read(jp);
                logRecordTime = obj;
            } else if ("eventTime".equals(fieldName)) {
                long v = jp.getLongValue();
                eventTime = v;
            } else if ("orientationState".equals(fieldName)) {
                int v = jp.getIntValue();
                orientationState = v;
            } else {
                found = false;
            }

            return found;
        }


        @Override
        public void validate() throws BuildException, ParseException {
            // Checks run in this order, so when several fields are absent only the first missing
            // one is reported.
            if (orientationState == null) {
                throw new MissingFieldException("orientationState field is missing");
            }

            if (eventTime == null) {
                throw new MissingFieldException("eventTime field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }


        /**
         * Each parse needs its own instance because the holders keep per-parse state.
         */
        @Override
        public JsonAdapter<AndroidDeviceRotationStateRecord> newAdapter() {
            return new DeviceRotationStateAdapter();
        }
    }
}
