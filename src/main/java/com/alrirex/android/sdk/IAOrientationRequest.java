/*
 * Carries a request for heading and orientation updates across a Parcel, with no fields of its
 * own.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** A request for heading and orientation updates. */
public class IAOrientationRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<IAOrientationRequest> CREATOR = new Creator<IAOrientationRequest>() {
        @Override
        public IAOrientationRequest createFromParcel(Parcel in) {
            // Nothing is read here, which matches writeToParcel writing nothing, so any value
            // after it in the same parcel is still read from the right place.
            return new IAOrientationRequest();
        }

        @Override
        public IAOrientationRequest[] newArray(int size) {
            return new IAOrientationRequest[size];
        }
    };
}
