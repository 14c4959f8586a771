package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's optional int (SWIG wrapper), built by alrirex.buildOptional(int). */
public class OptInt {
    private final boolean hasValue;
    private final int value;

    public OptInt(boolean hasValue, int value) {
        this.hasValue = hasValue;
        this.value = value;
    }

    public boolean getHasValue() {
        return hasValue;
    }

    public int getValue() {
        return value;
    }
}
