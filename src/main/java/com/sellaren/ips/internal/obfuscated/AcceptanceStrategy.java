package com.sellaren.ips.internal.obfuscated;

/**
 * Judges how well a radio scan fits: computeLogValue turns likelihoods into one fit value, the
 * isWithin checks place it against the settings' thresholds, and acceptScan says whether a scan
 * holds information at all.
 */
public interface AcceptanceStrategy {
    double computeLogValue(double[] values, int scanCount, int variableCount);

    boolean isWithinFirst(double value);

    boolean isWithinSecond(double value);

    boolean isWithinThird(double value);

    boolean isWithinFourth(double value);

    boolean isWithinFifth(double value);

    boolean acceptScan(double lowerBound, CategorizedRadioScan scan);

    boolean acceptScan(CategorizedRadioScan scan);
}
