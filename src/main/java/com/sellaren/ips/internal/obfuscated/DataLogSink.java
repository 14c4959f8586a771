package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.IOException;

/**
 * Where the data log goes: open starts writing the records to a file (appended, one record a
 * line), close stops it.
 */
public interface DataLogSink {
    void open(File file) throws IOException;

    void close();
}
