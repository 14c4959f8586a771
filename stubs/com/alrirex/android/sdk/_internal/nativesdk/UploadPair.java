package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's (request, file path) pair (SWIG wrapper) of an upload. */
public class UploadPair {
    private final Request first;
    private final String second;

    public UploadPair(Request first, String second) {
        this.first = first;
        this.second = second;
    }

    public Request getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
