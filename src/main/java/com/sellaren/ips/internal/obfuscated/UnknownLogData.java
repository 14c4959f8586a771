package com.sellaren.ips.internal.obfuscated;

/**
 * The data of a log entry whose type is unknown or undefined: the data were skipped on reading, so
 * it is written as an empty object.
 */
public class UnknownLogData implements LogData {

    @Override
    public RadioSourceType getType() {
        return RadioSourceType.UNDEFINED;
    }

    @Override
    public void write(JsonWriter jsonWriter) {
    }
}
