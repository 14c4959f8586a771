/*
 * A Parcelable snapshot of the service status. writeToParcel writes version, status and extras,
 * and CREATOR reads them back in that same order, so the two must stay matched.
 */
package com.alrirex.android.sdk._internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** The positioning service's status as IALocationListener reports it (0 out of service, 1 unavailable, 2 available, 10 limited). */
public class ServiceState implements Parcelable {
    public final int version;
    public final int status;
    public final Bundle extras;

    public ServiceState(int version, int status, Bundle extras) {
        this.version = version;
        this.status = status;
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
        out.writeInt(status);
        out.writeBundle(extras);
    }

    public static final Creator<ServiceState> CREATOR = new Creator<ServiceState>() {
        @Override
        public ServiceState createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readInt calls return version and
            // then status, as they were written. The class loader lets the Bundle rebuild any
            // Parcelable values it holds.
            return new ServiceState(in.readInt(), in.readInt(), in.readBundle(ServiceState.class.getClassLoader()));
        }

        @Override
        public ServiceState[] newArray(int size) {
            return new ServiceState[size];
        }
    };
}
