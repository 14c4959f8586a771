package com.alrirex.android.sdk;

/** Receives the device's heading and orientation. */
public interface IAOrientationListener {
    /** Heading in degrees clockwise from north. */
    void onHeadingChanged(long timestamp, double heading);

    /** Orientation as a unit quaternion (w, x, y, z). */
    void onOrientationChange(long timestamp, double[] quaternion);
}
