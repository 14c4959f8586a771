package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** A geofence of a venue. */
public class IAGeofence implements Parcelable {
    private final String id;

    public IAGeofence(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Creator<IAGeofence> CREATOR = new Creator<IAGeofence>() {
        @Override
        public IAGeofence createFromParcel(Parcel in) {
            return new IAGeofence(in.readString());
        }

        @Override
        public IAGeofence[] newArray(int size) {
            return new IAGeofence[size];
        }
    };
}
