/*
 * Describes one region the device is in, a venue or a floor plan as chosen by type, and carries it
 * across a Parcel. writeToParcel and CREATOR must keep the same field order: type, timestamp, id,
 * name, then the venue and floor plan objects.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrirex.android.sdk.resources.IAFloorPlan;
import com.alrirex.android.sdk.resources.IAVenue;

/** A venue (type 2) or a floor plan (type 1) that the device is in. */
public class IARegion implements Parcelable {
    public static final int TYPE_FLOOR_PLAN = 1;
    public static final int TYPE_VENUE = 2;

    /** Told when the device enters or leaves a venue or floor plan. */
    public interface Listener {
        void onEnterRegion(IARegion region);

        void onExitRegion(IARegion region);
    }

    private final int type;
    private final long timestamp;
    private final String id;
    private final String name;
    private final IAVenue venue;
    private final IAFloorPlan floorPlan;

    public IARegion(int type, long timestamp, String id, String name, IAVenue venue, IAFloorPlan floorPlan) {
        this.type = type;
        this.timestamp = timestamp;
        this.id = id;
        this.name = name;
        this.venue = venue;
        this.floorPlan = floorPlan;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeLong(timestamp);
        out.writeString(id);
        out.writeString(name);
        // writeTypedObject records whether the object is present, so a region may carry a null
        // venue or floor plan and read it back as null.
        out.writeTypedObject(venue, flags);
        out.writeTypedObject(floorPlan, flags);
    }

    public static final Creator<IARegion> CREATOR = new Creator<IARegion>() {
        @Override
        public IARegion createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so each read lines up with the write order
            // above; reordering the constructor parameters would mismatch them.
            return new IARegion(in.readInt(), in.readLong(), in.readString(), in.readString(),
                    in.readTypedObject(IAVenue.CREATOR), in.readTypedObject(IAFloorPlan.CREATOR));
        }

        @Override
        public IARegion[] newArray(int size) {
            return new IARegion[size];
        }
    };
}
