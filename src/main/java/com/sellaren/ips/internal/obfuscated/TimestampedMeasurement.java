/*
 * Timestamped subtype that adds no members and has no defaults holder of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimestampedMeasurement extends Timestamped {

}
