package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's float[16] (SWIG wrapper), e.g. a 4x4 camera pose matrix. */
public class FloatArray16 {
    private final float[] values = new float[16];

    public int size() {
        return values.length;
    }

    public float get(int index) {
        return values[index];
    }

    public void set(int index, float value) {
        values[index] = value;
    }
}
