/*
 * Fraction of 20 readings present, capped at 1; 5 readings give 0.25.
 */
package com.sellaren.ips.internal.obfuscated;

public class CountScorer implements SignalScorer {

    @Override
    public double score(double[] rssiValues) {
        return Math.min((double) rssiValues.length, 20.0) / 20.0;
    }
}
