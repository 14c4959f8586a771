package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's BLEStatus struct (SWIG wrapper). */
public class BLEStatus {
    public enum Reason {
        NOT_SUPPORTED, UNAUTHORIZED, NOT_ENABLED, UNKNOWN;

        public int swigValue() {
            return ordinal();
        }
    }

    private Reason reason;
    private boolean available;

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean getAvailable() {
        return available;
    }
}
