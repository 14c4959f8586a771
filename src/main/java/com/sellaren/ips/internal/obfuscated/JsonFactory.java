package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Creates readers and writers over jackson-core's factory. */
public class JsonFactory {
    private static final com.fasterxml.jackson.core.JsonFactory FACTORY = new com.fasterxml.jackson.core.JsonFactory();

    /** A reader over the stream; closing the reader closes the stream. */
    public JsonReader createReader(InputStream in) throws IOException {
        return new JsonReader(FACTORY.createParser(in));
    }

    /** A writer onto the stream; closing the writer flushes and closes the stream. */
    public JsonWriter createGenerator(OutputStream out, JsonEncoding encoding) throws IOException {
        return new JsonWriter(FACTORY.createGenerator(out, encoding));
    }
}
