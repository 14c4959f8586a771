package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's BatteryStatus struct (SWIG wrapper). */
public class BatteryStatus {
    public enum State { UNPLUGGED, PLUGGED, UNKNOWN }

    private int percentage;
    private State state;

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setState(State state) {
        this.state = state;
    }
}
