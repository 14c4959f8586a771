package com.alrirex.android.sdk.resources;

/** Anything that stands for a position on a floor. */
public interface IALatLngFloorCompatible {
    IALatLngFloor getLatLngFloor();
}
