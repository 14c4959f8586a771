/*
 * Receives the gyro rate with its time and interval, and receives reported headings.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingListener {
    void onHeading(long timeInNanos, double rotation, double elapsedSeconds);

    void onHeadingChanged(double heading);
}
