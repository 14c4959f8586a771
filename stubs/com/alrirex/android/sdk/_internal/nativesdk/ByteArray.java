package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's byte vector (SWIG wrapper), filled by ArTransforms.serialize. */
public class ByteArray {
    byte[] bytes = new byte[0];

    public int size() {
        return bytes.length;
    }
}
