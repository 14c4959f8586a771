package com.alrirex.android.sdk._internal.nativesdk;

/**
 * Stand-in for the native library's loader (SWIG wrapper). The stand-in is plain Java, so there is no
 * library to load; the venue it positions in is the one it is configured with here (the native library
 * would fetch it from its backend).
 */
public class SdkFactory {
    static volatile Venue venue;

    public static void ensureLibrary() {
    }

    public static void setVenue(Venue configured) {
        venue = configured;
    }
}
