/*
 * Chooses the radio entries to use for a timestamped scan.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface RadioSelector {

    List<WeightedBarEntry> selectRadios(List<? extends WeightedBarEntry> radios, long timestamp);

}
