/*
 * Throttles heading reports. A report goes out when enough time has passed or the heading has
 * moved far enough since the last report, and only reported values become the new reference.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingUpdateTimer {
    private long lastReportTime;
    private double lastReportHeading;
    private final HeadingSettings config;

    public HeadingUpdateTimer(HeadingSettings config) {
        this.lastReportTime = Long.MIN_VALUE + 1;
        this.lastReportHeading = 0.0d;
        this.config = config;
    }

    public boolean shouldReport(double heading, long timeInNanos) {
        double timeDiff = Math.abs(timeInNanos - this.lastReportTime) * 1.0E-9d;
        double headingDiff = Math.abs(MathUtils.wrapAngle(heading - this.lastReportHeading));
        // Example: with limits of 1 s and 0.1, a heading 0.05 away after 0.3 s is held, while one
        // 0.15 away is reported at once. The absolute time difference makes a backwards timestamp
        // count like a forward one.
        boolean report = (timeDiff >= this.config.getMinUpdateSeconds()) || (headingDiff >= this.config.getMinHeadingChange());
        if (report) {
            this.lastReportTime = timeInNanos;
            this.lastReportHeading = heading;
        }
        return report;
    }

    public String toString() {
        return String.format("HeadingUpdateTimeUtility{, lastReportTime=%s, lastReportHeading=%s}", new Object[]{Long.valueOf(this.lastReportTime), Double.valueOf(this.lastReportHeading)});
    }
}
