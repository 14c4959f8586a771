package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * One BLE scan: the beacons seen with their signal strengths.
 */
public class BleScan implements RadioScan {
    private final List<WeightedBarEntry> radioLevels;

    public BleScan(List<WeightedBarEntry> radioLevels) {
        this.radioLevels = radioLevels;
    }

    @Override
    public RadioType getRadioType() {
        return RadioType.BLE;
    }

    @Override
    public List<WeightedBarEntry> getRadioLevels() {
        return radioLevels;
    }
}
