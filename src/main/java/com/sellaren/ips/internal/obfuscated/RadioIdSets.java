/*
 * Builds new LinkedHashSets of radio ids, either from measurements' bars or from another set,
 * keeping first-seen order.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Sets of radio ids, in first-seen order. */
public final class RadioIdSets {
    private RadioIdSets() {
    }

    public static Set<RadioId> ofMeasurements(List<? extends WeightedBarEntry> measurements) {
        Set<RadioId> ids = new LinkedHashSet<>();
        for (WeightedBarEntry measurement : measurements) {
            // add ignores an id already present, so a repeated id keeps its first position.
            ids.add(measurement.getBar());
        }
        return ids;
    }

    public static Set<RadioId> ofRadioIds(Set<? extends RadioId> radioIds) {
        return new LinkedHashSet<>(radioIds);
    }
}
