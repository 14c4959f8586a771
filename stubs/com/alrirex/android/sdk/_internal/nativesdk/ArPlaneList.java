package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of AR planes (SWIG wrapper). */
public class ArPlaneList extends ArrayList<float[]> {
}
