package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.LocationAvailability;

/**
 * Turns the locator's availability and floors into the public API's (ApiTypeConverter goes the
 * other way). A floor id's value is its floor number.
 */
public final class PublicApiConverter {
    private PublicApiConverter() {
    }

    /** AVAILABLE is Available; NOT_AVAILABLE, UNDECIDED and UNKNOWN are NotAvailable. */
    public static LocationAvailability toPublicAvailability(LocationAvailability2 availability) {
        return availability == LocationAvailability2.AVAILABLE ? LocationAvailability.Available : LocationAvailability.NotAvailable;
    }

    public static FloorId toPublicFloor(Floor floor) {
        return floor == null ? null : new FloorId(String.valueOf(floor.getFloorNr()));
    }
}
