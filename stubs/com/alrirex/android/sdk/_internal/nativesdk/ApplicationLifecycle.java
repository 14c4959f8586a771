package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's ApplicationLifecycle enum (SWIG wrapper). */
public enum ApplicationLifecycle { ENTER_FOREGROUND, ENTER_BACKGROUND }
