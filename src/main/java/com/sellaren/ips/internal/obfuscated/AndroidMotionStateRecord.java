/*
 * Holds one logged MotionState sample with log metadata and converts it to and from JSON through
 * the nested adapter. writeTo delegates to a new adapter, which writes the nested logRecordTime
 * object and the state as its enum constant name. When reading, readField stores the two fields,
 * validate requires both, and build creates the record. equals and hashCode both use the same two
 * fields and both handle null.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidMotionStateRecord implements LogRecord {

    public static final LogEntryType recordType = LogEntryType.ANDROID_MOTION_STATE;

    public final MotionState motionState;

    private EventMetadata logRecordTime;


    public AndroidMotionStateRecord(final EventMetadata logRecordTime, final MotionState motionState) {
        super();
        this.motionState = motionState;
        this.logRecordTime = logRecordTime;
    }


    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }


    @Override
    public void writeTo(final JsonWriter jg) throws JsonWriteException, IOException {
        new AndroidMotionStateRecordAdapter().writeRecord(jg, this);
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
        AndroidMotionStateRecord rhs = (AndroidMotionStateRecord) o;
        if (logRecordTime == null) {
            if (rhs.logRecordTime != null) {
                return false;
            }
        } else if (!logRecordTime.equals(rhs.logRecordTime)) {
            return false;
        }
        // Enum constants are singletons, so comparing identity is enough and also handles null.
        return motionState == rhs.motionState;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field hashes as 0, mirroring how equals treats two nulls as equal.
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = prime * result + ((motionState == null) ? 0 : motionState.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "AndroidMotionState [motionState=" + motionState + ", logRecordTime=" + logRecordTime + "]";
    }


    public static class AndroidMotionStateRecordAdapter extends JsonAdapter {

        private MotionState motionState = null;

        private EventMetadata logRecordTime = null;


        public AndroidMotionStateRecord build() throws BuildException {
            // Neither holder is unboxed, so build does not throw on missing fields; if validate
            // was skipped, it creates a record that holds nulls.
            return new AndroidMotionStateRecord(logRecordTime, motionState);
        }


        @Override
        public void write(final JsonWriter jg, final JsonBindable obj) throws JsonWriteException, IOException {
            writeRecord(jg, (AndroidMotionStateRecord) obj);
        }


        public void writeRecord(final JsonWriter jg, final AndroidMotionStateRecord obj)
                throws JsonWriteException, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();

            // The output of name() is the exact text MotionState.valueOf expects in readField, so
            // a record that is written reads back to the same constant.
            jg.writeStringField("motionState", obj.motionState.name());
        }


        @Override
        public boolean readField(final String fieldName, final JsonReader jp)
                throws RequestException, IOException, BuildException, ParseException {
            boolean found = true;
            if ("logRecordTime".equals(fieldName)) {
                EventMetadata obj = new EventMetadata.Adapter().read(jp);
                logRecordTime = obj;
            } else if ("motionState".equals(fieldName)) {
                // valueOf is case-sensitive and throws IllegalArgumentException for unknown text.
                MotionState v = MotionState.valueOf(jp.getText());
                motionState = v;
            } else {
                found = false;
            }

            return found;
        }


        @Override
        public void validate() throws BuildException, ParseException {
            // motionState is checked before logRecordTime, so it is the one reported when both are
            // absent.
            if (motionState == null) {
                throw new MissingFieldException("motionState field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }


        @Override
        public JsonAdapter<AndroidMotionStateRecord> newAdapter() {
            return new AndroidMotionStateRecordAdapter();
        }
    }
}
