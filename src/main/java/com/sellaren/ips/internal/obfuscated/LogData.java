package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** The radio data of a {@link LogEntry}: its radio type, and itself written as the fields of a JSON object. */
public interface LogData extends JsonBindable {

    RadioSourceType getType();

    void write(JsonWriter jsonWriter) throws JsonWriteException, IOException;
}
