/*
 * Two ordinal-to-case tables for switches. One covers AppState: FOREGROUND 1, UNDEFINED 2,
 * BACKGROUND 3. The other covers LocationAvailability: Available 1, NotAvailable 2. Any slot not
 * set stays 0.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.internal.obfuscated.AppState;

public final class LocationAvailabilityMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AppState.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AppState.FOREGROUND.ordinal()] = 1;
        $EnumSwitchMapping$0[AppState.UNDEFINED.ordinal()] = 2;
        $EnumSwitchMapping$0[AppState.BACKGROUND.ordinal()] = 3;
        // Sized from the enum's own value count, so every ordinal has a slot.
        $EnumSwitchMapping$1 = new int[LocationAvailability.values().length];
        $EnumSwitchMapping$1[LocationAvailability.Available.ordinal()] = 1;
        $EnumSwitchMapping$1[LocationAvailability.NotAvailable.ordinal()] = 2;
    }
}
