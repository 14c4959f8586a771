package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Subclasses implement writeValue, which receives the value only as Object.
 */
public abstract class ObjectSerializer extends AbstractJsonObject {

    protected ObjectSerializer() {
        super();
    }

    /**
     * Writes the value as JSON.
     * @param writer JSON writer to write to
     * @param value value to write
     * @throws IOException if writing fails
     */
	public abstract void writeValue(JsonWriter writer, Object value) throws IOException;

}
