/*
 * Acceptance strategy that scores a scan by integrating over its signal readings with an
 * AdaptiveIntegrator and turning the result into −2 ln of a mean, so lower values mean a better
 * fit. computeScore produces and logs that value. The isWithin checks pass values below configured
 * thresholds, except isWithinFifth. acceptScan compares the score above absolute, relative or
 * minimum limits.
 */
package com.sellaren.ips.internal.obfuscated;

public class ProbabilisticFilter implements AcceptanceStrategy {

    private final RadioSettings settings;

    public ProbabilisticFilter(RadioSettings settings) {
        this.settings = settings;
    }

    public static double gaussianLogTerm(double variance, double scale) {
        // Equals −2 ln(10)·variance − ln(2π·scale), since 2 ln(10) times half a base-10 log is a
        // natural log.
        return -2.0 * Math.log(10.0) * (variance + 0.5 * Math.log10(2 * Math.PI * scale));
    }

    /**
     * When normalization is on, the sum is divided by the caller's scanCount; otherwise scanCount
     * is replaced by the array length.
     */
    private double meanOf(double[] values, int scanCount) {
        double sum;
        if (this.settings.isNormalizedByScanCount()) {
            sum = MathUtils.sum(values);
        } else {
            sum = MathUtils.sum(values);
            scanCount = values.length;
        }
        return sum / scanCount;
    }

    @Override
    public double computeLogValue(double[] rssiValues, int scanCount, int variableCount) {
        if (rssiValues.length == 0 || scanCount == 0) {
            return Double.NaN;
        }
        // Example: a mean of 0.01 with one variable gives −2 ln 0.01 ≈ 9.21. A mean of 1 gives 0,
        // and a mean above 1 gives a negative value.
        return (-2.0 * Math.log(meanOf(rssiValues, scanCount))) / (double) variableCount;
    }

    @Override
    public boolean isWithinFirst(double value) {
        return value < this.settings.getFirstThreshold();
    }

    @Override
    public boolean acceptScan(double lowerBound, CategorizedRadioScan scan) {
        double score = computeScore(scan);
        double upper = this.settings.getAbsoluteScoreThreshold();
        // A scan passes if its score exceeds the absolute threshold or the relative factor times
        // lowerBound; a NaN score fails both.
        if (score > upper) {
            return true;
        } else if (score > this.settings.getRelativeScoreFactor() * lowerBound) {
            return true;
        }
        return false;
    }

    @Override
    public boolean acceptScan(CategorizedRadioScan scan) {
        return computeScore(scan) > this.settings.getMinimumScore();
    }

    /**
     * Integrates with a diagonal covariance of measurementVariance times the identity, sized to
     * the reading count. That count is the scan count, with a variable count of 1. No
     * readings gives NaN, which is still logged.
     */
    public double computeScore(CategorizedRadioScan scan) {
        Integrator logIntegrator = new AdaptiveIntegrator();
        IntegrationParams integrationParams = new IntegrationParams(this.settings.getIntegrationLowerBound(), this.settings.getIntegrationUpperBound(), this.settings.getIntegrationSteps());
        double[] rssi = CategorizedRadioScan.extractRssiValues(scan.getGenericBleMeasurements());
        double[] mean = new double[]{
                logIntegrator.integrate(
                        null,
                        integrationParams,
                        MathUtils.multiply(
                                MathUtils.identity(rssi.length),
                                this.settings.getMeasurementVariance()
                        ),
                        rssi,
                        this.settings.getReferenceRssi(),
                        1.0,
                        false
                )
        };
        // With normalization on, the single integral is divided by the reading count. For 5
        // readings and an integral of 0.05, the mean is 0.01 and the score about 9.21.
        double computeLogValue = computeLogValue(mean, rssi.length, 1);
        DiagnosticLog.getInstance().recordScore(computeLogValue);
        return computeLogValue;
    }

    @Override
    public boolean isWithinFifth(double value) {
        // Unlike the other checks, this one passes values above a scaled first threshold.
        return value > this.settings.getFirstThreshold() * this.settings.getFifthThresholdFactor();
    }

    @Override
    public boolean isWithinSecond(double value) {
        return value < this.settings.getFirstThreshold();
    }

    @Override
    public boolean isWithinThird(double value) {
        return value < this.settings.getThirdThreshold();
    }

    @Override
    public boolean isWithinFourth(double value) {
        return value < this.settings.getFourthThreshold();
    }
}
