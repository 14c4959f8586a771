package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of FloorPlan (SWIG wrapper). */
public class FloorPlanList extends ArrayList<FloorPlan> {
}
