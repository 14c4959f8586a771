package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's Route struct (SWIG wrapper): a wayfinding route. */
public class Route {
}
