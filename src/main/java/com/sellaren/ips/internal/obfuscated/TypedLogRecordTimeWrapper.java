/*
 * Adds a log entry type to LogRecordTimeWrapper by copying the wrapped time into a subclass that
 * also implements LogRecord. Its adapter passes reading, validation and writing to a
 * LogRecordTimeWrapper adapter, so the JSON looks the same as for the plain wrapper, and the type
 * is never written. create then wraps the result of the delegate's build in the typed class.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Log record time wrapper tagged with its log entry type
 */
public class TypedLogRecordTimeWrapper extends LogRecordTimeWrapper implements LogRecord {
     /**
      * Copies only the reference to the source's time value, so both wrappers share the same
      * EventMetadata.
      */
     public TypedLogRecordTimeWrapper(LogRecordTimeWrapper from) {
         super(from.logRecordTime);
     }

     /**
      * Shared by every instance; getRecordType() always reports a log start time.
      */
     public static final LogEntryType type = LogEntryType.ANDROID_LOG_START_TIME;

     @Override
     public LogEntryType getRecordType() {
         // Returns the static constant, so this never depends on the instance or on anything read
         // from JSON.
         return type;
     }

     public static class TypedLogRecordTimeWrapperAdapter extends JsonAdapter {
         /**
          * All collected field state lives in this delegate; this adapter keeps none of its own.
          */
         JsonAdapter<LogRecordTimeWrapper> delegate = new LogRecordTimeWrapperAdapter();

         public TypedLogRecordTimeWrapper create() throws BuildException {
             return new TypedLogRecordTimeWrapper(delegate.build());
         }

         @Override
         public void write(JsonWriter output, JsonBindable instance) throws JsonWriteException, IOException {
             write(output, (TypedLogRecordTimeWrapper) instance);
         }

         public void write(JsonWriter output, TypedLogRecordTimeWrapper instance) throws JsonWriteException, IOException {
             // Writes exactly what the plain wrapper's adapter would write; the record type does
             // not appear in the output.
             delegate.write(output, instance);
         }

         @Override
         public boolean readField(String namefield0, JsonReader jp) throws RequestException, IOException, BuildException, ParseException {
             return delegate.readField(namefield0, jp);
         }

         @Override
         public void validate() throws BuildException, ParseException {
             delegate.validate();
         }

         @Override
         public JsonAdapter<TypedLogRecordTimeWrapper> newAdapter() {
             return new TypedLogRecordTimeWrapperAdapter();
         }

         @Override
         public JsonBindable build() throws BuildException {
             return create();
         }
     }
}
