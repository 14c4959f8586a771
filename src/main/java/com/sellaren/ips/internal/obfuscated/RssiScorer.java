/*
 * Maps the mean signal value, clamped to −100…−60, linearly onto 0…1. A mean of −80 gives 0.5, and
 * an empty array gives 0.
 */
package com.sellaren.ips.internal.obfuscated;

public class RssiScorer implements SignalScorer {

    @Override
    public double score(double[] rssiValues) {
        if (rssiValues.length == 0) {
            return 0.0;
        }
        double clamped = Math.min(
                Math.max(MathUtils.mean(rssiValues), -100.0),
                -60.0
        );
        return (clamped - -100.0) / 40.0;
    }
}
