/*
 * Wraps a beacon identifier's bytes and copies them both on construction and in getBytes, so no
 * caller's array is shared with the instance. Equality and hashing go by content. The nested
 * adapter reads the bytes from a binary JSON field "id" and checks that they were present before
 * build creates the identifier.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Arrays;

/**
 * The 5-byte identifier that a beacon of this SDK sends; its text form is 10 hex digits.
 */
public final class Identifier implements JsonBindable {
    private final byte[] bytes;

    /**
     * The clone keeps later changes to the caller's array from reaching the identifier; no length
     * is enforced here.
     */
    public Identifier(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /**
     * Passes the source's array to the main constructor, which clones it, so the two identifiers
     * never share storage.
     */
    public Identifier(Identifier identifier) {
        this(identifier.bytes);
    }

    /** Reads 10 hex digits; anything else throws IllegalArgumentException. */
    public static Identifier fromString(String text) {
        // String.matches must match the whole text, so exactly ten digits in either case are
        // required; a null text throws NullPointerException.
        if (!text.matches("[0-9a-fA-F]{10}")) {
            throw new IllegalArgumentException("Not an identifier: " + text);
        }
        return new Identifier(Base64Util.fromHex(text));
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    /** The 10 hex digits in upper case. */
    public String toText() {
        return Base64Util.toHexString(bytes);
    }

    @Override
    public boolean equals(Object o) {
        // Compares content, so two identifiers made from equal byte arrays are equal and have the
        // same hash.
        return o instanceof Identifier && Arrays.equals(bytes, ((Identifier) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return toText();
    }

    /** JSON: the bytes as a binary field "id"; write gives the fields only. */
    public static class IdentifierAdapter extends JsonAdapter<Identifier> {
        /**
         * Filled by readField and consumed by build, so one adapter holds one identifier's state;
         * newAdapter hands out a fresh, empty one.
         */
        private byte[] id;

        @Override
        public void validate() throws BuildException {
            // Reports a missing "id" as a BuildException; without this check, build would pass
            // null to the constructor, and cloning it would throw.
            if (id == null) {
                throw new BuildException("id field is missing!");
            }
        }

        @Override
        public Identifier build() {
            return new Identifier(id);
        }

        @Override
        public JsonAdapter<Identifier> newAdapter() {
            return new IdentifierAdapter();
        }

        @Override
        public void write(JsonWriter writer, Identifier identifier) throws IOException {
            writer.writeBinaryField("id", identifier.bytes);
        }

        @Override
        public boolean readField(String field, JsonReader reader) throws IOException {
            // Returning false leaves any other field name for the caller to handle or skip.
            if (!"id".equals(field)) {
                return false;
            }
            id = reader.getBinaryValue();
            return true;
        }
    }
}
