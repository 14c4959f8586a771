/*
 * Holds a geofence's id, name, optional floor and vertex list, and writes them to a Parcel in a
 * fixed order: id, name, floor, vertex count, then latitude and longitude for each vertex. CREATOR
 * reads the values back in that same order to rebuild an equal geofence.
 */
package com.alrirex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrirex.android.sdk.resources.IALatLng;

import java.util.ArrayList;
import java.util.List;

/** A geofence: a polygon of latitude / longitude vertices, on one floor or (floor null) on every floor. */
public class IAGeofence implements Parcelable {
    private final String id;
    private final String name;
    /**
     * An Integer rather than an int, so null can stand for "every floor".
     */
    private final Integer floor;
    private final List<IALatLng> vertices;

    public IAGeofence(String id, String name, Integer floor, List<IALatLng> vertices) {
        this.id = id;
        this.name = name;
        this.floor = floor;
        // The list is stored as passed, so getVertices returns the caller's own list.
        this.vertices = vertices;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getFloor() {
        return floor;
    }

    public List<IALatLng> getVertices() {
        return vertices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        // writeValue tags the value with its type, so a null floor survives the round trip;
        // writeInt could not carry null.
        out.writeValue(floor);
        // The vertex count comes before the coordinate pairs, and the reader uses it to know how
        // many pairs to read.
        out.writeInt(vertices.size());
        for (IALatLng vertex : vertices) {
            out.writeDouble(vertex.latitude);
            out.writeDouble(vertex.longitude);
        }
    }

    public static final Creator<IAGeofence> CREATOR = new Creator<IAGeofence>() {
        @Override
        public IAGeofence createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            // Reads must follow the write order exactly; reading the count before the floor would
            // misread every later field.
            Integer floor = (Integer) in.readValue(Integer.class.getClassLoader());
            List<IALatLng> vertices = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                // Java evaluates arguments left to right, so latitude is read before longitude,
                // matching how they were written.
                vertices.add(new IALatLng(in.readDouble(), in.readDouble()));
            }
            return new IAGeofence(id, name, floor, vertices);
        }

        @Override
        public IAGeofence[] newArray(int size) {
            return new IAGeofence[size];
        }
    };
}
