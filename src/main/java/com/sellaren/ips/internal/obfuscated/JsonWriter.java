package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.exc.StreamWriteException;
import java.io.Closeable;
import java.io.IOException;

/**
 * Streaming JSON writer. Hands every call on to a jackson-core generator; jackson's write errors
 * (such as a value where a field name belongs) come out as {@link JsonWriteException}.
 */
public class JsonWriter implements Closeable {
    private final JsonGenerator generator;

    JsonWriter(JsonGenerator generator) {
        this.generator = generator;
    }

    public void writeStartObject() throws IOException {
        call(() -> generator.writeStartObject());
    }

    public void writeEndObject() throws IOException {
        call(() -> generator.writeEndObject());
    }

    public void writeStartArray() throws IOException {
        call(() -> generator.writeStartArray());
    }

    public void writeEndArray() throws IOException {
        call(() -> generator.writeEndArray());
    }

    /** Writes the field name and opens its object value. */
    public void writeObjectFieldStart(String name) throws IOException {
        call(() -> generator.writeObjectFieldStart(name));
    }

    /** Writes the field name and opens its array value. */
    public void writeArrayFieldStart(String name) throws IOException {
        call(() -> generator.writeArrayFieldStart(name));
    }

    public void writeFieldName(String name) throws IOException {
        call(() -> generator.writeFieldName(name));
    }

    /** A null value is written as JSON null. */
    public void writeStringField(String name, String value) throws IOException {
        call(() -> generator.writeStringField(name, value));
    }

    public void writeNumberField(String name, int value) throws IOException {
        call(() -> generator.writeNumberField(name, value));
    }

    public void writeNumberField(String name, long value) throws IOException {
        call(() -> generator.writeNumberField(name, value));
    }

    public void writeNumberField(String name, double value) throws IOException {
        call(() -> generator.writeNumberField(name, value));
    }

    public void writeBooleanField(String name, boolean value) throws IOException {
        call(() -> generator.writeBooleanField(name, value));
    }

    public void writeNullField(String name) throws IOException {
        call(() -> generator.writeNullField(name));
    }

    /** Writes the bytes Base64-encoded, as getBinaryValue reads them. */
    public void writeBinaryField(String name, byte[] value) throws IOException {
        call(() -> generator.writeBinaryField(name, value));
    }

    public void writeString(String value) throws IOException {
        call(() -> generator.writeString(value));
    }

    public void writeNumber(int value) throws IOException {
        call(() -> generator.writeNumber(value));
    }

    public void writeNumber(double value) throws IOException {
        call(() -> generator.writeNumber(value));
    }

    /** Writes the text as it is, outside the JSON structure (e.g. a line break). */
    public void writeRaw(String text) throws IOException {
        call(() -> generator.writeRaw(text));
    }

    /** Writes ready-made JSON as the next value. */
    public void writeRawValue(String json) throws IOException {
        call(() -> generator.writeRawValue(json));
    }

    @Override
    public void close() throws IOException {
        call(() -> generator.close());
    }

    private interface Call {
        void run() throws IOException;
    }

    private static void call(Call call) throws IOException {
        try {
            call.run();
        } catch (StreamWriteException e) {
            throw new JsonWriteException(e.getOriginalMessage(), e);
        }
    }
}
