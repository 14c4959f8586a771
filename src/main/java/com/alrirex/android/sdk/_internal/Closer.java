package com.alrirex.android.sdk._internal;

import java.io.Closeable;
import java.io.IOException;

/** Closes without throwing. */
public class Closer {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is gone either way
        }
    }
}
