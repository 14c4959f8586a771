/*
 * Adds the peak threshold for magnitude rises and the buffer length in seconds to the gait
 * thresholds.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StepSettings extends StepThresholds {
    double getMagnitudeThreshold();

    double getBufferSeconds();
}
