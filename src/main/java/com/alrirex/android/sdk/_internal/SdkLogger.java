package com.alrirex.android.sdk._internal;

import android.util.Log;

/** The SDK's log, on Android's log with a tag and a String.format pattern. */
public class SdkLogger {
    public static final SdkLogger instance = new SdkLogger();

    public void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
