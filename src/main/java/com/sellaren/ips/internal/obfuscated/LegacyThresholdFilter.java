/*
 * Acceptance strategy that scores a scan by the base-10 log of the mean signal value and passes
 * values above the configured thresholds. Scan acceptance always succeeds and the fifth check
 * always fails.
 */
package com.sellaren.ips.internal.obfuscated;

@Deprecated
public class LegacyThresholdFilter implements AcceptanceStrategy {

    private final RadioSettings settings;

    public LegacyThresholdFilter(RadioSettings settings) {
        this.settings = settings;
    }

    @Override
    public double computeLogValue(double[] rssiValues, int scanCount, int variableCount) {
        double rssiMean;
        if (rssiValues.length == 0) {
            rssiMean = 0.0d;
        } else {
            rssiMean = MathUtils.mean(rssiValues);
        }
        // An empty array gives log10(0), which is −Infinity, and a negative mean gives NaN. Both
        // fail every threshold comparison.
        return Math.log10(rssiMean);
    }

    @Override
    public boolean isWithinFirst(double value) {
        return value > this.settings.getFirstThreshold();
    }

    @Override
    public boolean acceptScan(double threshold, CategorizedRadioScan scan) {
        // Deprecated, always return true.
        return true;
    }

    @Override
    public boolean acceptScan(CategorizedRadioScan scan) {
        // Deprecated, always return true.
        return true;
    }

    @Override
    public boolean isWithinFifth(double value) {
        return false;
    }

    @Override
    public boolean isWithinSecond(double value) {
        // Uses the first threshold, like isWithinFirst.
        return value > this.settings.getFirstThreshold();
    }

    @Override
    public boolean isWithinThird(double value) {
        return value > this.settings.getThirdThreshold();
    }

    @Override
    public boolean isWithinFourth(double value) {
        return value > this.settings.getFourthThreshold();
    }
}
