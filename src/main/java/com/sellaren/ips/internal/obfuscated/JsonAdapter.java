package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Default json adapter class
 *
 * @param <T> object type
 */
public abstract class JsonAdapter<T extends JsonBindable> {

    /**
     * Validates builder for completeness
     *
     * @throws BuildException if some validation scenario is wrong
     * @throws ParseException if some parse scenario is wrong
     */
    public abstract void validate() throws BuildException, ParseException;

    /**
     * Creates element from this builder. Called once validate has passed.
     * @return element
     */
    public abstract T build() throws BuildException;

    /**
     * Returns adapter associated with this builder.
     *
     * @return adapter
     */
    public abstract JsonAdapter<T> newAdapter();

    /**
     * Creates object from JSON input stream.
     *
     * @param inputStream JSON input stream (like ByteArrayInputStream, FileInputStream)
     * @return                      object
     * @throws IOException          -
     * @throws ParseException       if some json error found
     */
    public T fromJson(InputStream inputStream) throws IOException, BuildException, ParseException {
        // The parser is closed when reading ends or throws.
        try (JsonReader parser = new JsonFactory().createReader(inputStream)) {
            // readObject makes the first parser call itself, so the stream is passed in unread.
            return readObject(parser);
        }
    }

    /**
     * Creates object from JSON string.
     * Use {@link #fromJson(InputStream)}
     *
     * @param json JSON string
     * @return      object
     * @throws IOException        -
     * @throws ParseException  if some json error found
     */
    public T fromJson(String json) throws IOException, BuildException, ParseException {

        // Every Java platform supports UTF-8, so getBytes does not fail on the charset name. The
        // bytes match what the parser reads.
        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return fromJson(stream);
        }
    }

    /**
     * Converts object to JSON string
     *
     * @param object  object
     * @return                      JSON string
     * @throws IOException          -
     * @throws JsonWriteException   -
     */
    public String toJson(T object) throws JsonWriteException, IOException {
        // writeJson closes its generator before returning, so the buffer is complete when
        // toByteArray reads it.
        try (final ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeJson(stream, object);
            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    /**
     * Converts list of objects to JSON string
     *
     * @param objects    list of objects
     * @return        JSON string
     * @throws IOException          -
     * @throws JsonWriteException   -
     */
    public String toJson(final List<T> objects) throws JsonWriteException, IOException {
        try (final ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeJson(stream, objects);
            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    /**
     * Reads array of instances.
     *
     * @param jp  parser
     * @return      json list
     * @throws IOException        -
     * @throws ParseException   -
     */
    public List<T> readArray(final JsonReader jp) throws IOException, BuildException, ParseException {
        // This call must come exactly once before readList. readList's loop then runs the same
        // call and stops when it returns END_ARRAY.
        jp.nextToken();
        return readList(jp);
    }

    /**
     * Read common json list
     * @param parser parser
     * @return json list
     * @throws IOException            -
     * @throws ParseException     -
     */
    public List<T> readList(final JsonReader parser) throws IOException, BuildException, ParseException {
        List<T> list = new ArrayList<>();
        // An empty array gives an empty list. Each element goes through read, so any element
        // that is not an object throws MalformedJsonException.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Elements are read through newAdapter(), so the subclass's adapter supplies readField,
            // validate and build for each one.
            list.add(newAdapter().read(parser));
        }
        return list;
    }

    /**
     * Creates List of element instances from json input stream.
     * @see #fromJson(InputStream)
     *
     * @param inputStream JSON input stream (like ByteArrayInputStream, FileInputStream)
     * @return                      List of elements
     * @throws IOException          -
     * @throws ParseException     -
     */
    public List<T> fromJsonList(final InputStream inputStream) throws IOException, BuildException, ParseException {
        try (JsonReader parser = new JsonFactory().createReader(inputStream)) {
            return readArray(parser);
        }
    }

    /**
     * Creates List of elements from JSON string.
     * Use {@link #fromJsonList(InputStream)}
     *
     * @param json JSON string
     * @return         list of objects
     * @throws IOException        -
     * @throws ParseException  -
     */
    public List<T>  fromJsonList(final String json) throws IOException, BuildException, ParseException {

        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return fromJsonList(stream);
        }
    }

    /**
     * Reads object
     *
     * @param jp      parser
     * @return          object
     * @throws IOException        -
     * @throws ParseException  if some json error found
     */
    public T readObject(final JsonReader jp) throws IOException, BuildException, ParseException {

        // read checks that the current token is START_OBJECT, so this call must come before
        // it.
        jp.nextToken();
        return read(jp);
    }

    /**
     * Writes list of objects as JSON into the stream
     *
     * @param ops        stream to write
     * @param elements list of objects
     * @throws IOException          -
     * @throws JsonWriteException   -
     */
    public void writeJson(final OutputStream ops, final List<T> elements) throws IOException, JsonWriteException {

        // An empty list still produces the surrounding array wrapper calls. Each element gets its
        // object bracketing from writeObject.
        try (JsonWriter writer = new JsonFactory().createGenerator(ops, JsonEncoding.UTF8)) {
            writer.writeStartArray(); // start array of elements
            for (T o : elements) {
                writeObject(writer, o);
            }
            writer.writeEndArray();
        }
    }

    /**
     * Writes object as JSON into the stream
     *
     * @param ops       stream to write
     * @param object  object
     * @throws IOException          -
     * @throws JsonWriteException   -
     */
    public void writeJson(final OutputStream ops, final T object) throws IOException, JsonWriteException {

        // The generator is closed after the single object is written, so the stream holds the
        // complete output on return.
        try (JsonWriter writer = new JsonFactory().createGenerator(ops, JsonEncoding.UTF8)) {
            writeObject(writer, object);
        }
    }

    /**
     * Writes serialized representation of object
     * @param objectWriter generator
     * @param o object
     * @throws                      IOException -
     * @throws JsonWriteException   -
     */
    public void writeObject(JsonWriter objectWriter, T o) throws JsonWriteException, IOException {

        // write sits between these two calls, so subclasses write only the fields and must
        // not open or close the object themselves.
        objectWriter.writeStartObject();
        write(objectWriter, o);
        objectWriter.writeEndObject();
    }

    /**
     * Writes object fields to output
     *
     * @param jg    generator
     * @param o   object
     * @throws                      IOException -
     * @throws JsonWriteException   -
     */
    public abstract void write(JsonWriter jg, T o) throws JsonWriteException, IOException;

    /**
     * Helper method that can be used to create and write object field
     * @param fieldName json name of field
     * @param elem object
     *
     */
    public void writeField(JsonWriter parser, T elem, final String fieldName) throws JsonWriteException, IOException {
        parser.writeObjectFieldStart(fieldName);
        write(parser, elem);
        parser.writeEndObject();
    }

    /**
     * Reads object fields
     *
     * @param jp parser
     * @return object instance
     * @throws IOException          -
     * @throws ParseException     -
     */
    public T read(final JsonReader jp) throws IOException, BuildException, ParseException {

        // The caller must leave the parser on the object's opening token. Any other token is
        // rejected before any field is read.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new MalformedJsonException("Malformed json: START_OBJECT expected.");
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            // The field name is taken before the next call moves the parser onto the value.
            // readField therefore sees the value, not the name.
            final String current_name = jp.getCurrentName();
            jp.nextToken();
            // readField returning false means the field is not recognised. Such fields are skipped
            // rather than failing the whole parse.
            if (!readField(current_name, jp)) {
                // Ignore unknown tags
                if (jp.getCurrentToken() == null) {
                    // A null current token is rejected as malformed instead of being skipped.
                    throw new MalformedJsonException("Malformed json: current token is null");
                }
                jp.skipChildren();
            }
        }

        // The object is only produced after every field up to END_OBJECT has been consumed.
        // Missing fields are therefore reported here, not during the loop. validate runs first so
        // build can rely on the required fields being set; any exception from validate stops it.
        validate();
        return build();
    }

    /**
     * Reads object fields
     * @param field json name of field
     * @param jp    parser
     * @return true, if field of this name was handled
     * @throws RequestException      -
     * @throws IOException         -
     * @throws BuildException    if incorrect values found
     * @throws ParseException if some json error found
     */
    public abstract boolean readField(final String field, final JsonReader jp)
            throws RequestException, IOException, BuildException, ParseException;

}
