package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the SWIG module class of the native library: its free functions. */
public class alrirex {
    public static OptFloat buildOptional(float value) {
        return new OptFloat(value);
    }

    public static OptInt buildOptional(int value) {
        return new OptInt(true, value);
    }

    public static void copyByteArray(ByteArray from, byte[] to) {
        System.arraycopy(from.bytes, 0, to, 0, Math.min(from.bytes.length, to.length));
    }
}
