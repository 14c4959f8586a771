package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** A wayfinding route. */
public class IARoute implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<IARoute> CREATOR = new Creator<IARoute>() {
        @Override
        public IARoute createFromParcel(Parcel in) {
            return new IARoute();
        }

        @Override
        public IARoute[] newArray(int size) {
            return new IARoute[size];
        }
    };
}
