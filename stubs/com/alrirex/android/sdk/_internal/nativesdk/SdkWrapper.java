package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's SdkWrapper (SWIG wrapper): owns one native Sdk bound to its Callbacks. */
public class SdkWrapper {
    private final Sdk sdk;

    public SdkWrapper(Callbacks callbacks) {
        sdk = new Sdk(callbacks, SdkFactory.venue);
    }

    public Sdk getSdk() {
        return sdk;
    }

    public void destroy() {
        sdk.destroyed = true;
    }
}
