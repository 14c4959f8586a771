/*
 * Names the three kinds of location source, each with a label equal to its constant name. A
 * companion object maps a name string back to a constant and falls back to Unknown when the name
 * is not recognised.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;

/**
 * Type of a location source
 */
public enum LocationSourceType {
    /**
     * See [SdkOutputAndroidLocationSource]
     */
    AndroidLocationSource("AndroidLocationSource"),
    /**
     * See [SdkOutputSellarenLocationSource]
     */
    SellarenLocationSource("SellarenLocationSource"),
    /**
     * See [SdkOutputUnknownLocationSource]
     */
    Unknown("Unknown");

    /**
     * The label is fixed per constant. Here every label matches name(), so a label and a name
     * string are interchangeable.
     */
    private final String label;

    LocationSourceType(String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }


    /**
     * Single shared companion, built through the constructor that takes a marker argument and is
     * passed null.
     */
    public static final LocationSourceTypeCompanion companion =
            new LocationSourceTypeCompanion(null);

    public static final class LocationSourceTypeCompanion {

        private LocationSourceTypeCompanion() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is never read.
         */
        public LocationSourceTypeCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Looks up a type by its constant name, ignoring case; falls back to {@link #Unknown}
         */
        public final LocationSourceType fromName(@NotNull String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            LocationSourceType found;

            // The lookup compares against name(), not the label. For example,
            // "sellarenlocationsource" gives SellarenLocationSource, while "gps" gives Unknown.
            LocationSourceType[] values = LocationSourceType.values();
            search:
            {
                int length = values.length;
                int index = 0;

                LocationSourceType it;
                // The index advances before the loop condition is tested, so it always holds the
                // element just compared. Running out of values leaves the labeled block with found
                // set to null.
                do {
                    if (index >= length) {
                        found = null;
                        break search;
                    }

                    it = values[index];
                    ++index;
                } while (!StringsKt.equals(it.name(), value, true));

                found = it;
            }

            // A null result from the search is turned into Unknown, so callers never receive null.
            return found != null ? found : LocationSourceType.Unknown;
        }
    }
}
