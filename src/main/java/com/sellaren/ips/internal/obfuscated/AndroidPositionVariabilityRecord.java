/*
 * Stores a position variability state together with the event metadata of when it was logged, as a
 * log record of type ANDROID_POSITION_VARIABILITY_STATE. writeTo delegates to the adapter, which
 * writes logRecordTime as a nested object and the state as its enum constant name. Reading goes
 * through the adapter's nullable fields: readField takes one key at a time, validate requires
 * both, and build constructs the record.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Record of the locator's position variability state at the logged time.
 */
public class AndroidPositionVariabilityRecord implements LogRecord {
    public static final LogEntryType recordType = LogEntryType.ANDROID_POSITION_VARIABILITY_STATE;

    public final PositionVariabilityState positionVariabilityState;

    private final EventMetadata logRecordTime;

    public AndroidPositionVariabilityRecord(final EventMetadata logRecordTime, final PositionVariabilityState positionVariabilityState) {
        this.logRecordTime = logRecordTime;
        this.positionVariabilityState = positionVariabilityState;
    }

    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }

    @Override
    public void writeTo(final JsonWriter jg) throws IOException {
        new AndroidPositionVariabilityRecordAdapter().writeRecord(jg, this);
    }

    @Override
    public boolean equals(final Object o) {
        // Enum constants are singletons, so == compares states exactly and also treats two nulls
        // as equal.
        return o instanceof AndroidPositionVariabilityRecord && Intrinsics.areEqual(logRecordTime, ((AndroidPositionVariabilityRecord) o).logRecordTime)
                && positionVariabilityState == ((AndroidPositionVariabilityRecord) o).positionVariabilityState;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: 31 times the metadata hash plus the state's hash, with each null
        // counting as 0.
        return 31 * (logRecordTime == null ? 0 : logRecordTime.hashCode()) + (positionVariabilityState == null ? 0 : positionVariabilityState.hashCode());
    }

    public static class AndroidPositionVariabilityRecordAdapter extends JsonAdapter<AndroidPositionVariabilityRecord> {
        private PositionVariabilityState positionVariabilityState = null;

        private EventMetadata logRecordTime = null;

        @Override
        public AndroidPositionVariabilityRecord build() {
            // Nothing here checks for null, so calling build without validate can give a record
            // whose state or metadata is null.
            return new AndroidPositionVariabilityRecord(logRecordTime, positionVariabilityState);
        }

        @Override
        public void write(final JsonWriter jg, final AndroidPositionVariabilityRecord obj) throws IOException {
            writeRecord(jg, obj);
        }

        public void writeRecord(final JsonWriter jg, final AndroidPositionVariabilityRecord obj) throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();
            // name() writes the constant's exact spelling, which valueOf needs on the read side; a
            // null state throws NullPointerException here.
            jg.writeStringField("positionVariabilityState", obj.positionVariabilityState.name());
        }

        @Override
        public boolean readField(final String fieldName, final JsonReader jp) throws IOException, BuildException, ParseException {
            if ("logRecordTime".equals(fieldName)) {
                logRecordTime = new EventMetadata.Adapter().read(jp);
            } else if ("positionVariabilityState".equals(fieldName)) {
                // valueOf is case-sensitive and throws IllegalArgumentException for text that
                // names no constant, such as a state written in lower case.
                positionVariabilityState = PositionVariabilityState.valueOf(jp.getText());
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (positionVariabilityState == null) {
                throw new MissingFieldException("positionVariabilityState field is missing");
            }
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public AndroidPositionVariabilityRecordAdapter newAdapter() {
            // Each read needs a new adapter, because the fields above keep whatever the last read
            // set.
            return new AndroidPositionVariabilityRecordAdapter();
        }
    }
}
