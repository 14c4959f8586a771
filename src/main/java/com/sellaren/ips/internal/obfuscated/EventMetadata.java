/*
 * Holds a millisecond timestamp for a data-log record and maps it to and from a single JSON number
 * field. The no-argument constructor reads MathUtils.currentTime() once, at creation. Equality and
 * the hash depend on the timestamp alone. Reading goes through an Adapter: readField collects the
 * field, validate checks that it arrived, and build then makes the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * When a data-log record was made: the wall-clock time in milliseconds, taken when the metadata is
 * created. JSON: {"timestamp": ..}.
 */
public final class EventMetadata implements JsonBindable {
    public final long timestamp;

    public EventMetadata() {
        this(MathUtils.currentTime());
    }

    public EventMetadata(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventMetadata && ((EventMetadata) o).timestamp == timestamp;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return "EventMetadata(timestamp=" + timestamp + ")";
    }

    /** Writes and reads the fields; the caller opens and closes the object. */
    public static final class Adapter extends JsonAdapter<EventMetadata> {
        /**
         * Null until readField sees "timestamp"; validate relies on that to detect a missing
         * field.
         */
        private Long timestamp;

        @Override
        public void write(JsonWriter writer, EventMetadata value) throws IOException {
            writeRecord(writer, value);
        }

        public void writeRecord(JsonWriter writer, EventMetadata value) throws IOException {
            writer.writeNumberField("timestamp", value.timestamp);
        }

        @Override
        public boolean readField(String name, JsonReader reader) throws IOException {
            // Other names return false so that the caller can handle or skip them; a repeated
            // "timestamp" overwrites the earlier value.
            if ("timestamp".equals(name)) {
                timestamp = reader.getLongValue();
                return true;
            }
            return false;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (timestamp == null) {
                throw new MissingFieldException("timestamp field is missing");
            }
        }

        @Override
        public EventMetadata build() {
            // Unboxes timestamp, so calling this without a successful validate throws
            // NullPointerException when the field was absent.
            return new EventMetadata(timestamp);
        }

        @Override
        public Adapter newAdapter() {
            // Returns a new Adapter with no field read, since each adapter keeps its own parse
            // state.
            return new Adapter();
        }
    }
}
