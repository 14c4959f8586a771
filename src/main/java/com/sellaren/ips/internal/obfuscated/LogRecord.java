package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** A record of the data log: its entry type, and itself written as the fields of a JSON object. */
public interface LogRecord extends JsonBindable {

    LogEntryType getRecordType();

    void writeTo(JsonWriter jg) throws IOException;
}
