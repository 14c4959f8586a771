/*
 * Writes one log entry through LogEntryAdapter followed by a newline, returning false if anything
 * throws.
 */
package com.sellaren.ips.internal.obfuscated;

public class LogDataWriter {
    JsonWriter writer;

    public boolean writeLogData(LogEntry entry) {
        try {
            new LogEntry.LogEntryAdapter().writeObject(writer, entry);
            writer.writeRaw("\n");
            return true;
        } catch (Exception e) {
        }

        return false;
    }

}
