/*
 * Reduces a set of signal readings to a single numeric score.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SignalScorer {
    double score(double[] rssiValues);
}
