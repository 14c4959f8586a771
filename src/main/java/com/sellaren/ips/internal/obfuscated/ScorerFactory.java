/*
 * Provides the default signal scorer, which combines count and strength scores.
 */
package com.sellaren.ips.internal.obfuscated;

public class ScorerFactory {

    public static SignalScorer createDefault() {
        return new CombinedScorer();
    }
}
