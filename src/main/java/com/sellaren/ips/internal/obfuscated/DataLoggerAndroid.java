package com.sellaren.ips.internal.obfuscated;

/**
 * The data logger of the Android SDK: one per process.
 */
public class DataLoggerAndroid extends DataLogger {
    private static final DataLoggerAndroid INSTANCE = new DataLoggerAndroid();

    private DataLoggerAndroid() {
    }

    public static DataLoggerAndroid getInstance() {
        return INSTANCE;
    }
}
