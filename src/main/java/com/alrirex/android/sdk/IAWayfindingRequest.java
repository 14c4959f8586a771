/*
 * Holds a wayfinding destination as latitude, longitude and floor. The constructor is private, so
 * a request is made either through Builder or rebuilt from a Parcel by CREATOR, which reads the
 * three values in the order writeToParcel writes them.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** A wayfinding destination: latitude, longitude and floor. */
public class IAWayfindingRequest implements Parcelable {
    private final double latitude;
    private final double longitude;
    private final int floor;

    private IAWayfindingRequest(double latitude, double longitude, int floor) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floor = floor;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getFloor() {
        return floor;
    }

    /**
     * Setters return the builder so calls chain; any value not set keeps its default, so build()
     * with nothing set gives latitude 0.0, longitude 0.0 and floor 0.
     */
    public static class Builder {
        private double latitude;
        private double longitude;
        private int floor;

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withFloor(int floor) {
            this.floor = floor;
            return this;
        }

        public IAWayfindingRequest build() {
            return new IAWayfindingRequest(latitude, longitude, floor);
        }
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

    public static final Creator<IAWayfindingRequest> CREATOR = new Creator<IAWayfindingRequest>() {
        @Override
        public IAWayfindingRequest createFromParcel(Parcel in) {
            // The values are read in write order; swapping the two double writes would swap the
            // coordinates without any error, since both are plain doubles.
            return new IAWayfindingRequest(in.readDouble(), in.readDouble(), in.readInt());
        }

        @Override
        public IAWayfindingRequest[] newArray(int size) {
            return new IAWayfindingRequest[size];
        }
    };
}
