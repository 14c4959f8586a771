/*
 * Supplies a sensor reading together with an offset value.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ReadingSource {
    SensorSource.SensorReading getReading();

    double getOffset();
}
