/*
 * Holds a route as an ordered list of legs and moves it through a Parcel. Each Leg writes its two
 * ends, length and direction, and IARoute writes the whole list as a typed list that CREATOR
 * rebuilds with Leg.CREATOR, so both sides must keep the same field order.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrirex.android.sdk.resources.IALatLngFloor;

import java.util.List;

/** A wayfinding route: its legs in order, from the start to the destination. */
public class IARoute implements Parcelable {
    /** The key under which a route sent to a PendingIntent carries its IARoute. */
    public static final String EXTRA_ROUTE = "com.alrirex.android.sdk.extra.route";

    private final List<Leg> legs;

    public IARoute(List<Leg> legs) {
        // The list is stored as passed, and getLegs returns that same list, not a copy.
        this.legs = legs;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    /** One straight piece of a route: its ends, length in metres and direction in degrees from north. */
    public static class Leg implements Parcelable {
        private final IALatLngFloor begin;
        private final IALatLngFloor end;
        private final double length;
        private final double direction;

        public Leg(IALatLngFloor begin, IALatLngFloor end, double length, double direction) {
            this.begin = begin;
            this.end = end;
            this.length = length;
            this.direction = direction;
        }

        public IALatLngFloor getEnd() {
            return end;
        }

        public double getLength() {
            return length;
        }

        public double getDirection() {
            return direction;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The field order here is begin, end, length, direction; createFromParcel reads in the
            // same order, relying on left-to-right argument evaluation.
            out.writeTypedObject(begin, flags);
            out.writeTypedObject(end, flags);
            out.writeDouble(length);
            out.writeDouble(direction);
        }

        public static final Creator<Leg> CREATOR = new Creator<Leg>() {
            @Override
            public Leg createFromParcel(Parcel in) {
                return new Leg(in.readTypedObject(IALatLngFloor.CREATOR), in.readTypedObject(IALatLngFloor.CREATOR),
                        in.readDouble(), in.readDouble());
            }

            @Override
            public Leg[] newArray(int size) {
                return new Leg[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeTypedList writes the element count before the legs, which lets createTypedArrayList
        // size the list when reading; a null list is recorded as null.
        out.writeTypedList(legs);
    }

    public static final Creator<IARoute> CREATOR = new Creator<IARoute>() {
        @Override
        public IARoute createFromParcel(Parcel in) {
            // Each element is rebuilt through Leg.CREATOR, so a route with no legs comes back as
            // an empty list.
            return new IARoute(in.createTypedArrayList(Leg.CREATOR));
        }

        @Override
        public IARoute[] newArray(int size) {
            return new IARoute[size];
        }
    };
}
