/*
 * An immutable floor-plan value that a Parcel can carry: writeToParcel writes id, name and floor
 * level, and CREATOR reads them back in that same order.
 */
package com.alrirex.android.sdk.resources;

import android.os.Parcel;
import android.os.Parcelable;

/** A floor plan of a venue: its id, name and the floor it lies on. */
public class IAFloorPlan implements Parcelable {
    private final String id;
    private final String name;
    private final int floorLevel;

    public IAFloorPlan(String id, String name, int floorLevel) {
        this.id = id;
        this.name = name;
        this.floorLevel = floorLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeInt(floorLevel);
    }

    public static final Creator<IAFloorPlan> CREATOR = new Creator<IAFloorPlan>() {
        @Override
        public IAFloorPlan createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the two readString calls restore id and
            // then name in written order. Because both are strings, swapping the writes would swap
            // the fields without any error.
            return new IAFloorPlan(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public IAFloorPlan[] newArray(int size) {
            return new IAFloorPlan[size];
        }
    };
}
