package com.alrirex.android.sdk._internal;

/** One sensor reading; data is e.g. a PlatformLocation. */
public class SensorEvent {
    public final Object data;

    public SensorEvent(Object data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null;
    }
}
