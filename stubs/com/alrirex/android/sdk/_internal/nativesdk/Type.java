package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's event Type enum (SWIG wrapper): what an EventUnion carries. */
public enum Type {
    GroundTruth, PlatformLocationStatus, WifiStatus, BLEStatus, ScreenStatus, BatteryStatus, ApplicationLifecycle,
    DozeMode, ApplicationFocus, MemoryWarning, AirplaneMode, ConnectivityStatuts, PowerSaveMode
}
