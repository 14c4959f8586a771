/*
 * Multiplies the count score by the mean-signal score, squares the product and caps it at 0.49.
 * For example, 10 readings averaging −70 give 0.5 × 0.75 = 0.375, which squares to about 0.14.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.ranges.RangesKt;

public class CombinedScorer implements SignalScorer {

    private static final RssiScorer rssiScorer;

    private static final CountScorer countScorer;

    static {
        rssiScorer = new RssiScorer();
        countScorer = new CountScorer();
    }

    @Override
    public double score(double[] rssiValues) {
        double countScore = countScorer.score(rssiValues);
        double rssiScore = rssiScorer.score(rssiValues);
        double combined = countScore * rssiScore;
        return RangesKt.coerceIn(combined * combined, 0.0, 0.7 * 0.7);
    }
}
