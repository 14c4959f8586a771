package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Coordinates;
import com.sellaren.ips.FloorId;

/**
 * Turns the public API's coordinates and floor ids into the internal ones. A floor id's value is
 * its floor number.
 */
public final class ApiTypeConverter {
    private ApiTypeConverter() {
    }

    public static Floor toInternalFloorId(FloorId floorId) {
        return floorId == null ? null : new Floor(Integer.parseInt(floorId.getValue()));
    }

    public static Coordinate toInternalCoordinates(Coordinates coordinates) {
        return new Coordinate(coordinates.getLatitude(), coordinates.getLongitude(), toInternalFloorId(coordinates.getFloorId()));
    }
}
