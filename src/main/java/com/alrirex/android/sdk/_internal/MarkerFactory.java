/*
 * Each call returns a new, empty anonymous Marker.
 */
package com.alrirex.android.sdk._internal;

/** Creates the engine's marker. */
public class MarkerFactory {
    public static SdkEngine.Marker<SdkEngine> create(SdkEngine engine) {
        return new SdkEngine.Marker<SdkEngine>() {
        };
    }
}
