package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's MemoryWarning enum (SWIG wrapper). */
public enum MemoryWarning { LOW, MODERATE, CRITICAL }
