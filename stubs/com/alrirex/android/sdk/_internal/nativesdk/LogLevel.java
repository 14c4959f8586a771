package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's LogLevel enum (SWIG wrapper). */
public enum LogLevel { DEBUG, INFO, WARNING, ERROR }
