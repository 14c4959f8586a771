/*
 * Carries one transition code and the geofences it applies to, parcelled as a typed list of
 * geofences followed by the transition int.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Geofences entered (transition 1) or exited (transition 16). */
public class IAGeofenceEvent implements Parcelable {
    /** The key under which a geofence event sent to a PendingIntent carries its IAGeofenceEvent. */
    public static final String EXTRA_EVENT = "com.alrirex.android.sdk.extra.geofenceEvent";
    /**
     * The constructor does not check the transition against these two values; any int is stored.
     */
    public static final int TRANSITION_ENTER = 1;
    public static final int TRANSITION_EXIT = 16;

    private final List<IAGeofence> geofences;
    private final int transition;

    public IAGeofenceEvent(List<IAGeofence> geofences, int transition) {
        this.geofences = geofences;
        this.transition = transition;
    }

    public List<IAGeofence> getGeofences() {
        return geofences;
    }

    public int getTransition() {
        return transition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each geofence is written by IAGeofence.writeToParcel and read back with
        // IAGeofence.CREATOR; the transition int must follow the list on both sides.
        out.writeTypedList(geofences);
        out.writeInt(transition);
    }

    public static final Creator<IAGeofenceEvent> CREATOR = new Creator<IAGeofenceEvent>() {
        @Override
        public IAGeofenceEvent createFromParcel(Parcel in) {
            // The list is read first because it was written first; the readInt in the next line
            // then yields the transition.
            ArrayList<IAGeofence> geofences = in.createTypedArrayList(IAGeofence.CREATOR);
            return new IAGeofenceEvent(geofences, in.readInt());
        }

        @Override
        public IAGeofenceEvent[] newArray(int size) {
            return new IAGeofenceEvent[size];
        }
    };
}
