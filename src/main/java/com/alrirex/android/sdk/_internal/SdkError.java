/*
 * An exception that can cross process boundaries as a Parcelable. Only its message is written, so
 * a rebuilt SdkError has the same message but a fresh stack trace and no cause.
 */
package com.alrirex.android.sdk._internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Why the SDK cannot run, e.g. a missing permission. */
public class SdkError extends Exception implements Parcelable {
    public SdkError(String message) {
        super(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getMessage());
    }

    public static final Creator<SdkError> CREATOR = new Creator<SdkError>() {
        @Override
        public SdkError createFromParcel(Parcel in) {
            return new SdkError(in.readString());
        }

        @Override
        public SdkError[] newArray(int size) {
            return new SdkError[size];
        }
    };
}
