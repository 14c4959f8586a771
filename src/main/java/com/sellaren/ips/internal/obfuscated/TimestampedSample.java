/*
 * Timestamped subtype whose defaults holder passes toSeconds on to TimestampedDefaults, which
 * multiplies the nanosecond time by 1e-9.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimestampedSample extends Timestamped {

    final class TimestampedSampleDefaults {

        public static double toSeconds(TimestampedSample $this) {
            return TimestampedDefaults.toSeconds($this);
        }

    }
}
