package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * The geographic origin of a path network (GeoRef.networkLocation). Same JSON as
 * LongLatCoordinate.
 */
public class LocationEvent extends LongLatCoordinate {

    public LocationEvent(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public LocationEvent(LongLatCoordinate location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public static LocationEvent parse(JsonReader reader) throws IOException, ParseException {
        return new LocationEvent(LongLatCoordinate.parse(reader));
    }
}
