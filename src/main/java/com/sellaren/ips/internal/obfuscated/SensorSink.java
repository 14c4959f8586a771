package com.sellaren.ips.internal.obfuscated;

/** The settings, as the sensor hub is given them (PowerManager2.applySettings). */
public interface SensorSink {
}
