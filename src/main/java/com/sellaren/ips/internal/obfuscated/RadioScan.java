package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * One scan of a radio: the measured levels of the radios seen.
 */
public interface RadioScan {
    RadioType getRadioType();

    List<WeightedBarEntry> getRadioLevels();
}
