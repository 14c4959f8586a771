package com.alrirex.android.sdk;

import android.os.Bundle;

/** Receives locations and the positioning service's status (see the status values below). */
public interface IALocationListener {
    int STATUS_OUT_OF_SERVICE = 0;
    int STATUS_TEMPORARILY_UNAVAILABLE = 1;
    int STATUS_AVAILABLE = 2;
    int STATUS_LIMITED = 10;

    void onLocationChanged(IALocation location);

    void onStatusChanged(String provider, int status, Bundle extras);
}
