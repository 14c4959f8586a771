/*
 * Switches, report limits and noise values that configure the gyro-and-compass heading filter and
 * its report timer.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingSettings {

    boolean isGyroEnabled();

    boolean isCompassEnabled();

    double getMinUpdateSeconds();

    double getMinHeadingChange();

    int getMaxCount();

    double getGyroNoise();

    double getCompassNoise();
}
