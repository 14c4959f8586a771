package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

import com.fasterxml.jackson.core.JsonEncoding;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The SDK's local data log of sensor, radio and location records. While a file is open each
 * record is appended as one line of JSON: {"type": <LogEntryType code>, "data": {<the record's
 * fields>}}, the first line being the log's start time. Records logged while no file is open are
 * dropped.
 */
public class DataLogger implements PositionListener, DataLogSink {
    private static final String LOG_FILE_NAME = "sellaren_ips_data.log";
    private OutputStream out;

    protected DataLogger() {
    }

    /** The process's data logger. */
    public static DataLogger getInstance() {
        return DataLoggerAndroid.getInstance();
    }

    /** The file the data log of this app goes to. */
    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    public void log(TimedElement element) {
        write(element);
    }

    @Override
    public void onPositionUpdate(TimedElement positionElement) {
        write(positionElement);
    }

    @Override
    public void onPositionBatchUpdate(LogRecord positionBatch) {
        write(positionBatch);
    }

    @Override
    public synchronized void open(File file) throws IOException {
        close();
        out = new FileOutputStream(file, true);
        write(new TypedLogRecordTimeWrapper(new LogRecordTimeWrapper(new EventMetadata())));
    }

    @Override
    public synchronized void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // The log is given up either way.
            }
            out = null;
        }
    }

    private synchronized void write(LogRecord record) {
        if (out == null) {
            return;
        }
        // Each record gets its own writer, so each line is a whole JSON object of its own.
        OutputStream line = new FilterOutputStream(out) {
            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                out.write(bytes, offset, length);
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        };
        try (JsonWriter writer = new JsonFactory().createGenerator(line, JsonEncoding.UTF8)) {
            writer.writeStartObject();
            writer.writeStringField("type", record.getRecordType().getCode());
            writer.writeObjectFieldStart("data");
            record.writeTo(writer);
            writer.writeEndObject();
            writer.writeEndObject();
        } catch (IOException e) {
            // A record that cannot be written is dropped; the next one starts a fresh line.
        }
        try {
            out.write('\n');
            out.flush();
        } catch (IOException e) {
            // As above.
        }
    }
}
