/*
 * Callback for gait state changes, carrying the scaled step frequency.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ActivityListener {
    void onActivityChanged(ActivityClassifier.Activity2 activity, double stepFrequency);
}
