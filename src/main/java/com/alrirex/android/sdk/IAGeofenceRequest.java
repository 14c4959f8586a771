/*
 * Wraps the list of geofences to watch and parcels it as a typed list that IAGeofence.CREATOR
 * reads back.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Geofences to watch. */
public class IAGeofenceRequest implements Parcelable {
    private final List<IAGeofence> geofences;

    public IAGeofenceRequest(List<IAGeofence> geofences) {
        this.geofences = geofences;
    }

    public List<IAGeofence> getGeofences() {
        return geofences;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each element goes through IAGeofence.writeToParcel, and createTypedArrayList below reads
        // them back in the same order.
        out.writeTypedList(geofences);
    }

    public static final Creator<IAGeofenceRequest> CREATOR = new Creator<IAGeofenceRequest>() {
        @Override
        public IAGeofenceRequest createFromParcel(Parcel in) {
            return new IAGeofenceRequest(in.createTypedArrayList(IAGeofence.CREATOR));
        }

        @Override
        public IAGeofenceRequest[] newArray(int size) {
            return new IAGeofenceRequest[size];
        }
    };
}
