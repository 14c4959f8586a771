/*
 * Holds one point of interest and moves it through a Parcel. writeToParcel flattens the fields in
 * a fixed order, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrirex.android.sdk.resources.IALatLng;

import org.json.JSONException;
import org.json.JSONObject;

/** A point of interest of a venue, with its floor, position, name and JSON payload. */
public class IAPOI implements Parcelable {
    private final String id;
    private final int floor;
    private final IALatLng latLng;
    private final String name;
    private final JSONObject payload;

    public IAPOI(String id, int floor, IALatLng latLng, String name, JSONObject payload) {
        this.id = id;
        this.floor = floor;
        this.latLng = latLng;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(floor);
        out.writeDouble(latLng.latitude);
        out.writeDouble(latLng.longitude);
        out.writeString(name);
        // The JSON payload travels as its text form, and a null payload is written as a null
        // string so the reader can rebuild it as null.
        out.writeString(payload != null ? payload.toString() : null);
    }

    /** The parcel creator (IAVenue reads its POIs with it). */
    public static final Creator<IAPOI> CREATOR = new Creator<IAPOI>() {
        @Override
        public IAPOI createFromParcel(Parcel in) {
            String id = in.readString();
            int floor = in.readInt();
            // Java evaluates arguments left to right, so the first double read is the latitude,
            // matching the write order.
            IALatLng latLng = new IALatLng(in.readDouble(), in.readDouble());
            String name = in.readString();
            String payload = in.readString();
            try {
                return new IAPOI(id, floor, latLng, name, payload != null ? new JSONObject(payload) : null);
            } catch (JSONException e) {
                // Payload text that is not valid JSON surfaces as an unchecked exception, because
                // createFromParcel cannot throw a checked one.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public IAPOI[] newArray(int size) {
            return new IAPOI[size];
        }
    };
}
