package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.exc.StreamReadException;
import java.io.Closeable;
import java.io.IOException;

/**
 * Streaming JSON reader. Hands every call on to a jackson-core parser; jackson's read errors come
 * out as {@link RequestException}.
 */
public class JsonReader implements Closeable {
    private final JsonParser parser;

    JsonReader(JsonParser parser) {
        this.parser = parser;
    }

    /** Moves to the next token and returns it; null at the end of input. */
    public JsonToken nextToken() throws IOException {
        return read(() -> JsonToken.of(parser.nextToken()));
    }

    /** The token the reader is on, or null before the first and after the last. */
    public JsonToken getCurrentToken() {
        return JsonToken.of(parser.currentToken());
    }

    /** The field name when on a FIELD_NAME, or the name of the field whose value the reader is on. */
    public String getCurrentName() throws IOException {
        return parser.currentName();
    }

    /** Text of the current token. */
    public String getText() throws IOException {
        return parser.getText();
    }

    public int getIntValue() throws IOException {
        return read(() -> parser.getIntValue());
    }

    public long getLongValue() throws IOException {
        return read(() -> parser.getLongValue());
    }

    public double getDoubleValue() throws IOException {
        return read(() -> parser.getDoubleValue());
    }

    public boolean getBooleanValue() throws IOException {
        return read(() -> parser.getBooleanValue());
    }

    public byte readByte() throws IOException {
        return read(() -> parser.getByteValue());
    }

    /** Base64-decoded bytes of the current string value. */
    public byte[] getBinaryValue() throws IOException {
        return read(() -> parser.getBinaryValue());
    }

    /** On START_OBJECT or START_ARRAY, moves to the matching end token; otherwise stays. */
    public void skipChildren() throws IOException {
        read(parser::skipChildren);
    }

    /** Where in the input the reader is. */
    public JsonLocation getCurrentLocation() {
        return parser.currentLocation();
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }

    private interface Read<T> {
        T get() throws IOException;
    }

    /** jackson's read errors come out as RequestException. */
    private <T> T read(Read<T> read) throws IOException {
        try {
            return read.get();
        } catch (StreamReadException e) {
            throw new RequestException(this, e.getOriginalMessage(), e);
        }
    }
}
