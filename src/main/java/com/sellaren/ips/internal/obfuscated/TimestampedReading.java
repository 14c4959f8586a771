/*
 * Timestamped subtype whose defaults holder reuses TimestampedDefaults, so 1,500,000,000 ns
 * becomes 1.5 s.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimestampedReading extends Timestamped {

    final class TimestampedReadingDefaults {

        public static double toSeconds(TimestampedReading $this) {
            return TimestampedDefaults.toSeconds($this);
        }

    }
}
