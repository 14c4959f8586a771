package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's PositioningMode enum (SWIG wrapper). */
public enum PositioningMode { LOW_POWER, HIGH_ACCURACY, CART_MODE }
