package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's ArTransforms (SWIG wrapper): the AR transforms, serialised for the app. */
public class ArTransforms {
    private final byte[] serialized;

    public ArTransforms(byte[] serialized) {
        this.serialized = serialized;
    }

    public void serialize(ByteArray out) {
        out.bytes = serialized.clone();
    }
}
