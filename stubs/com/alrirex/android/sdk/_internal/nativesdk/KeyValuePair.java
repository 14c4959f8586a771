package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's string pair (SWIG wrapper). */
public class KeyValuePair {
    private final String first;
    private final String second;

    public KeyValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
