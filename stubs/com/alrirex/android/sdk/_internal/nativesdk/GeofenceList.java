package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of Geofence (SWIG wrapper). */
public class GeofenceList extends ArrayList<Geofence> {
}
