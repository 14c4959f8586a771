package com.sellaren.ips.internal.obfuscated;

/**
 * Interface for entities that have a time stamp
 */
public interface Timestamped {

    /**
     * Returns the time stamp from the entity in seconds.
     *
     * @return Time stamp in seconds
     */
    double toSeconds();

    /**
     * Returns the time stamp from the entity in nanoseconds.
     *
     * @return Time stamp in nanoseconds
     */
    long getTimestampNanos();

    final class TimestampedDefaults {

        // Converts the nanosecond time stamp to seconds
        public static double toSeconds(Timestamped $this) {
            // 1_500_000_000 ns gives 1.5 s. Beyond 2^53 ns, about 104 days, the double cannot hold
            // every nanosecond.
            return $this.getTimestampNanos() * 1e-9;
        }

    }

}
