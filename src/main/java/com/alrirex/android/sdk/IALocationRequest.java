/*
 * Holds a single priority int, defaulting to high accuracy, and parcels it as that one int.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** What kind of positioning a location request asks for; high accuracy unless set. */
public class IALocationRequest implements Parcelable {
    public static final int PRIORITY_LOW_POWER = 1;
    public static final int PRIORITY_HIGH_ACCURACY = 2;
    public static final int PRIORITY_CART_MODE = 3;

    /**
     * With the constants above, the default value is 2.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;

    public static IALocationRequest create() {
        return new IALocationRequest();
    }

    /**
     * Returns this so calls can be chained after create(); the value is not checked against the
     * three priority constants.
     */
    public IALocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(priority);
    }

    public static final Creator<IALocationRequest> CREATOR = new Creator<IALocationRequest>() {
        @Override
        public IALocationRequest createFromParcel(Parcel in) {
            // Rebuilds the request through create and setPriority, so the parcelled priority
            // replaces the default.
            return create().setPriority(in.readInt());
        }

        @Override
        public IALocationRequest[] newArray(int size) {
            return new IALocationRequest[size];
        }
    };
}
