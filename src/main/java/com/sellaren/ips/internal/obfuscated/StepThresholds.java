/*
 * Frequency thresholds, smoothing and decay factors, output scale and the enable switch used by
 * the gait classifier.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StepThresholds {
    double getWalkingThreshold();

    double getStopThreshold();

    double getRunningThreshold();

    double getRunningHysteresis();

    double getSmoothingFactor();

    double getDecayFactor();

    double getStepLengthScale();

    boolean isEnabled();
}
