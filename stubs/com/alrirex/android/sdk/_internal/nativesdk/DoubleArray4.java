package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's double[4] (SWIG wrapper), e.g. an orientation quaternion. */
public class DoubleArray4 {
    private final double[] values = new double[4];

    public DoubleArray4(double a, double b, double c, double d) {
        values[0] = a;
        values[1] = b;
        values[2] = c;
        values[3] = d;
    }

    public double get(int index) {
        return values[index];
    }
}
