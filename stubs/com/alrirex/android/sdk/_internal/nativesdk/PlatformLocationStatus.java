package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's PlatformLocationStatus struct (SWIG wrapper): GPS and network location availability. */
public class PlatformLocationStatus {
    /** Stand-in for the native library's per-provider status struct. */
    public static class Status {
        public enum Reason { NOT_SUPPORTED, UNAUTHORIZED, NOT_ENABLED }

        private Reason reason;
        private boolean available;

        public void setReason(Reason reason) {
            this.reason = reason;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public boolean getAvailable() {
            return available;
        }
    }

    private Status gpsStatus;
    private Status networkStatus;
    private boolean available;

    public void setGpsStatus(Status gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setNetworkStatus(Status networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
