package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's ConnectivityStatus struct (SWIG wrapper); a new one is not connected, type NONE. */
public class ConnectivityStatus {
    public enum Type {
        NONE, WIFI, CELLULAR, OTHER;

        public int swigValue() {
            return ordinal();
        }
    }

    private boolean connected;
    private Type type = Type.NONE;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
