/*
 * Timestamped subtype whose defaults holder passes toSeconds on to TimestampedDefaults, which
 * multiplies the nanosecond time by 1e-9.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimestampedEstimate extends Timestamped {

    final class TimestampedEstimateDefaults {

        public static double toSeconds(TimestampedEstimate $this) {
            return TimestampedDefaults.toSeconds($this);
        }

    }
}
