/*
 * Holds an immutable latitude, longitude and floor number that can be carried in an Android
 * Parcel. It returns itself as its own floor-position view. writeToParcel and CREATOR must agree
 * on the field order: two doubles, then the int.
 */
package com.alrirex.android.sdk.resources;

import android.os.Parcel;
import android.os.Parcelable;

/** A latitude / longitude pair on a floor. */
public class IALatLngFloor implements IALatLngFloorCompatible, Parcelable {
    public final double latitude;
    public final double longitude;
    public final int floor;

    public IALatLngFloor(double latitude, double longitude, int floor) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floor = floor;
    }

    @Override
    public IALatLngFloor getLatLngFloor() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeInt(floor);
    }

    public static final Creator<IALatLngFloor> CREATOR = new Creator<IALatLngFloor>() {
        @Override
        public IALatLngFloor createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order:
            // latitude, longitude, then floor.
            return new IALatLngFloor(in.readDouble(), in.readDouble(), in.readInt());
        }

        @Override
        public IALatLngFloor[] newArray(int size) {
            return new IALatLngFloor[size];
        }
    };
}
