/*
 * Receives each heading estimate that the switcher publishes to its consumers.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingSwitcherListener {
    void onHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate);
}
