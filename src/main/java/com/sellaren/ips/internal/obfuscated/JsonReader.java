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
        try {
            return JsonToken.of(parser.nextToken());
        } catch (StreamReadException e) {
            throw fail(e);
        }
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
        try {
            return parser.getIntValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    public long getLongValue() throws IOException {
        try {
            return parser.getLongValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    public double getDoubleValue() throws IOException {
        try {
            return parser.getDoubleValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    public boolean getBooleanValue() throws IOException {
        try {
            return parser.getBooleanValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    public byte readByte() throws IOException {
        try {
            return parser.getByteValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    /** Base64-decoded bytes of the current string value. */
    public byte[] getBinaryValue() throws IOException {
        try {
            return parser.getBinaryValue();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    /** On START_OBJECT or START_ARRAY, moves to the matching end token; otherwise stays. */
    public void skipChildren() throws IOException {
        try {
            parser.skipChildren();
        } catch (StreamReadException e) {
            throw fail(e);
        }
    }

    /** Where in the input the reader is. */
    public JsonLocation e() {
        return parser.currentLocation();
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }

    private RequestException fail(StreamReadException e) {
        return new RequestException(this, e.getOriginalMessage(), e);
    }
}
