/*
 * Defines a JSON writing contract: implementations write to a JsonWriter as a value, a name, or a
 * specific JSON kind, with depth overloads for value and name, and may throw IOException. The
 * formatter and the single-space separator are interface constants, so every implementation shares
 * the same instances.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public interface Serializer
{
    public static final JsonFormatter formatter = JsonFormatter.defaults();

    public static final Separator separator = new Separator(" ");

    public void writeValue(JsonWriter writer) throws IOException;

    public void writeValue(JsonWriter writer, int depth) throws IOException;

    public void writeName(JsonWriter writer) throws IOException;

    public void writeName(JsonWriter writer, int depth) throws IOException;

    public void writeObject(JsonWriter writer) throws IOException;

    public void writeArray(JsonWriter writer) throws IOException;

    public void writeNull(JsonWriter writer) throws IOException;

    public void writeBoolean(JsonWriter writer) throws IOException;

    public void writeString(JsonWriter writer) throws IOException;

    public void writeNumber(JsonWriter writer) throws IOException;
}
