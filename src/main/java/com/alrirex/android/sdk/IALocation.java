/*
 * Wraps an Android Location together with a floor level, a floor certainty and a region. Because
 * the constructor is private, instances come only from Builder, which collects the fields and
 * assembles the Location in build, or from CREATOR. The Parcel form is the location, floor level,
 * floor certainty and region, in that order.
 */
package com.alrirex.android.sdk;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position: an Android location (coordinates, accuracy, bearing, time, provider, extras) with the
 * floor, the floor certainty and the venue or floor plan it lies in.
 */
public class IALocation implements Parcelable {
    /** The key under which a location update sent to a PendingIntent carries its IALocation. */
    public static final String EXTRA_LOCATION = "com.alrirex.android.sdk.extra.location";

    private final Location location;
    private final int floorLevel;
    private final double floorCertainty;
    private final IARegion region;

    /**
     * Private, so Builder and CREATOR are the only ways to make an instance.
     */
    private IALocation(Location location, int floorLevel, double floorCertainty, IARegion region) {
        this.location = location;
        this.floorLevel = floorLevel;
        this.floorCertainty = floorCertainty;
        this.region = region;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public int getFloorLevel() {
        return floorLevel;
    }

    public IARegion getRegion() {
        return region;
    }

    /** A copy as an Android location. */
    public Location toLocation() {
        // The copy constructor means changes made to the returned Location do not reach the one
        // held here.
        return new Location(location);
    }

    public static class Builder {
        /**
         * The provider is a fixed default name unless withProvider is called; every other field
         * starts at zero or null.
         */
        private String provider = "alrirex";
        private double latitude;
        private double longitude;
        private float accuracy;
        private float bearing;
        /**
         * The time is fixed when the Builder is created, not when build runs, and has no setter,
         * so every location built from one Builder shares it.
         */
        private final long time = System.currentTimeMillis();
        private int floorLevel;
        private double floorCertainty;
        private Bundle extras;
        private IARegion region;

        public Builder withProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder withBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder withFloorLevel(int floorLevel) {
            this.floorLevel = floorLevel;
            return this;
        }

        public Builder withFloorCertainty(double floorCertainty) {
            this.floorCertainty = floorCertainty;
            return this;
        }

        public Builder withExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder withRegion(IARegion region) {
            this.region = region;
            return this;
        }

        public IALocation build() {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(accuracy);
            location.setBearing(bearing);
            location.setTime(time);
            // Extras stay null unless withExtras was called.
            location.setExtras(extras);
            // The region may be null when withRegion was never called; onLocationChanged in
            // LocationUpdatesExample checks for that.
            return new IALocation(location, floorLevel, floorCertainty, region);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeTypedObject writes a presence marker before the object, so a null location or
        // region round-trips; the order must match CREATOR.
        out.writeTypedObject(location, flags);
        out.writeInt(floorLevel);
        out.writeDouble(floorCertainty);
        out.writeTypedObject(region, flags);
    }

    public static final Creator<IALocation> CREATOR = new Creator<IALocation>() {
        @Override
        public IALocation createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, which matches the write order: location,
            // floor level, floor certainty, region.
            return new IALocation(in.readTypedObject(Location.CREATOR), in.readInt(), in.readDouble(),
                    in.readTypedObject(IARegion.CREATOR));
        }

        @Override
        public IALocation[] newArray(int size) {
            return new IALocation[size];
        }
    };
}
