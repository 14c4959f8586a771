/*
 * Holds one EventMetadata and binds it to JSON under the field name logRecordTime. Writing goes
 * through a fresh nested adapter, which opens the logRecordTime object and lets the EventMetadata
 * adapter fill in its body. On reading, the adapter collects the field, validate requires it, and
 * build creates the wrapper. Equality and hash code depend only on the wrapped value.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Wrapper around a log record time
 */
public class LogRecordTimeWrapper implements JsonBindable {
    protected EventMetadata logRecordTime;

    public LogRecordTimeWrapper(EventMetadata logRecordTime) {
        this.logRecordTime = logRecordTime;
    }

    @Override
    public String toString() {
        return "LogRecordTimeWrapper{" +
                "logRecordTime=" + logRecordTime +
                '}';
    }

    public void writeTo(JsonWriter output) throws JsonWriteException, IOException {
        new LogRecordTimeWrapperAdapter().write(output, this);
    }

    public static class LogRecordTimeWrapperAdapter extends JsonAdapter {
        private static final String FIELD_LOG_RECORD_TIME = "logRecordTime";

        /**
         * Holds the value gathered by readField until create runs; it stays null if the field
         * never appeared.
         */
        private EventMetadata logRecordTime = null;

        public LogRecordTimeWrapper create() throws BuildException {
            return new LogRecordTimeWrapper(logRecordTime);
        }

        @Override
        public void write(JsonWriter output, JsonBindable instance) throws JsonWriteException, IOException {
            write(output, (LogRecordTimeWrapper) instance);
        }

        public void write(JsonWriter output, LogRecordTimeWrapper instance) throws JsonWriteException, IOException {
            // Writes the field name and opens its object; the EventMetadata adapter fills in the
            // contents, and the object is closed afterwards.
            output.writeObjectFieldStart(FIELD_LOG_RECORD_TIME);
            new EventMetadata.Adapter().write(output, instance.logRecordTime);

            output.writeEndObject();
        }

        @Override
        public boolean readField(String namefield0, JsonReader jp) throws RequestException, IOException, BuildException, ParseException {
            // Returns false for any other name so that the caller can treat that field some other
            // way; only an exact, case-sensitive match is taken.
            if (FIELD_LOG_RECORD_TIME.equals(namefield0)) {
                logRecordTime = new EventMetadata.Adapter().read(jp);
                return true;
            }
            return false;
        }

        @Override
        public void validate() throws BuildException, ParseException {
            // Rejects input where readField never saw logRecordTime, so create does not build a
            // wrapper around null.
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonAdapter<LogRecordTimeWrapper> newAdapter() {
            // A new adapter starts with logRecordTime null, so earlier reads do not leak into it.
            return new LogRecordTimeWrapperAdapter();
        }

        @Override
        public JsonBindable build() throws BuildException {
            return create();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        LogRecordTimeWrapper that = (LogRecordTimeWrapper) o;
        return logRecordTime.equals(that.logRecordTime);
    }

    @Override
    public int hashCode() {
        return logRecordTime.hashCode();
    }
}
