package com.alrirex.android.sdk._internal;

/** A source of location input for the engine; SdkEngine.destroy() detaches its listener. */
public class LocationSource2 {
    public ServiceListener listener;

    public LocationSource2(ServiceListener listener) {
        this.listener = listener;
    }
}
