package com.alrirex.android.sdk._internal;

import android.os.Bundle;

import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IARegion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

/**
 * The venue and floor plan the engine is in (venue, floorPlan) and the ones last reported with a
 * location (reportedVenue, reportedFloorPlan). Used on the engine thread only.
 */
public class LocationTracker {
    /** The provider of the locations the engine reports. */
    public static final String PROVIDER = "alrirex";

    public final SdkEngineListener listener;
    public IARegion venue;
    public IARegion floorPlan;
    public IARegion reportedVenue;
    public IARegion reportedFloorPlan;

    /** A venue or floor-plan change still to report; region is null for an exit. */
    public static class RegionEvent {
        public final boolean isVenue;
        public final IARegion region;

        public RegionEvent(boolean isVenue, IARegion region) {
            this.isVenue = isVenue;
            this.region = region;
        }
    }

    /** Exits before entries; the floor plan is left before its venue, and the venue entered before its floor plan. */
    public static final Comparator<RegionEvent> EVENT_COMPARATOR = (a, b) -> {
        boolean aEntry = a.region != null;
        boolean bEntry = b.region != null;
        if (aEntry != bEntry) {
            return aEntry ? 1 : -1;
        }
        if (a.isVenue == b.isVenue) {
            return 0;
        }
        return a.isVenue == aEntry ? -1 : 1;
    };

    public LocationTracker(SdkEngineListener listener) {
        this.listener = listener;
    }

    /** Adds an event when current is another region (by type and id) than reported. */
    public static void collectChange(IARegion reported, IARegion current, ArrayList<RegionEvent> out, boolean isVenue) {
        if (!Objects.equals(key(reported), key(current))) {
            out.add(new RegionEvent(isVenue, current));
        }
    }

    private static String key(IARegion region) {
        return region == null ? null : region.getType() + ":" + region.getId();
    }

    /** Reports a location in the reported floor plan, else the reported venue. */
    public void reportLocation(double lat, double lon, double bearing, double accuracy, int floor, double certainty) {
        IALocation location = new IALocation.Builder()
                .withProvider(PROVIDER)
                .withLatitude(lat)
                .withLongitude(lon)
                .withBearing((float) bearing)
                .withAccuracy((float) accuracy)
                .withFloorLevel(floor)
                .withFloorCertainty(certainty)
                .withRegion(reportedFloorPlan != null ? reportedFloorPlan : reportedVenue)
                .build();
        listener.onLocationChanged(location);
    }

    /** True for the region-only location sent on entering a venue, which repeats the last position. */
    public static boolean isRepeated(IALocation location) {
        Bundle extras = location.toLocation().getExtras();
        return extras != null && extras.getBoolean("com.alrirex.android.sdk.extra.internal.regionOnly");
    }
}
