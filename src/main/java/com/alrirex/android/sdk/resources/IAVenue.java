/*
 * Bundles a venue's name, id, floor plans, geofences and points of interest so the venue can be
 * carried in an Android Parcel. writeToParcel writes the two strings and then the three typed
 * lists. CREATOR reads them back in that same order, using each element type's own CREATOR.
 */
package com.alrirex.android.sdk.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrirex.android.sdk.IAGeofence;
import com.alrirex.android.sdk.IAPOI;

import java.util.List;

/** A venue: its floor plans, geofences and points of interest. */
public class IAVenue implements Parcelable {
    private final String name;
    private final String id;
    private final List<IAFloorPlan> floorPlans;
    private final List<IAGeofence> geofences;
    private final List<IAPOI> pois;

    public IAVenue(String name, String id, List<IAFloorPlan> floorPlans, List<IAGeofence> geofences, List<IAPOI> pois) {
        this.name = name;
        this.id = id;
        // The lists are kept as passed, not copied, so later changes the caller makes to them show
        // here.
        this.floorPlans = floorPlans;
        this.geofences = geofences;
        this.pois = pois;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(id);
        out.writeTypedList(floorPlans);
        out.writeTypedList(geofences);
        out.writeTypedList(pois);
    }

    public static final Creator<IAVenue> CREATOR = new Creator<IAVenue>() {
        @Override
        public IAVenue createFromParcel(Parcel in) {
            // createTypedArrayList builds a new ArrayList for each list, or returns null where a
            // null list was written.
            return new IAVenue(in.readString(), in.readString(), in.createTypedArrayList(IAFloorPlan.CREATOR),
                    in.createTypedArrayList(IAGeofence.CREATOR), in.createTypedArrayList(IAPOI.CREATOR));
        }

        @Override
        public IAVenue[] newArray(int size) {
            return new IAVenue[size];
        }
    };
}
