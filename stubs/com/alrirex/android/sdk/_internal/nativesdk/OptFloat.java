package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's optional float (SWIG wrapper), built by alrirex.buildOptional(float). */
public class OptFloat {
    private final float value;

    public OptFloat(float value) {
        this.value = value;
    }
}
