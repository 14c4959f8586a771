/*
 * Runnable that holds a log level and text and passes them to the engine's native sdk when run.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.LogLevel;

/** Writes a message to the native side's log. */
public class LogTask implements Runnable {
    private final SdkEngine engine;
    private final LogLevel logLevel;
    private final String message;

    public LogTask(SdkEngine engine, LogLevel logLevel, String message) {
        this.engine = engine;
        this.logLevel = logLevel;
        this.message = message;
    }

    @Override
    public void run() {
        // engine.sdk is read only here, so it must be set by the time the task runs.
        engine.sdk.log(logLevel, message);
    }
}
