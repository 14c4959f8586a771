/*
 * Keeps a sliding window of acceleration magnitudes and tests it for a rise of a set size.
 * addAcceleration turns each event into a time-stamped magnitude, the length of the event's
 * quaternion, and appends it. The window then drops its oldest entries until its span fits
 * windowSeconds. hasPeakPattern asks findMinMax for the smallest and largest magnitudes and
 * reports a rise when the minimum came first and the gap exceeds the magnitude threshold from the
 * shared StepSettings.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class AccelerationBuffer {
    private List<AccMagnitude> buffer;
    private double windowSeconds;
    private StepSettings settings;

    public AccelerationBuffer(double windowSeconds, StepSettings settings) {
        this.windowSeconds = windowSeconds;
        this.settings = settings;
        this.buffer = new ArrayList<>();
    }

    private void addSample(AccMagnitude sample) {
        this.buffer.add(sample);
        trim();
    }

    /**
     * Removes the head while the newest sample is more than windowSeconds after the oldest,
     * recursing once per removal. With a 0.5 s window and samples at 0, 0.2, 0.4 and 0.6 s, adding
     * 0.6 drops the sample at 0 and keeps 0.2 to 0.6, whose span of 0.4 fits. Fewer than two
     * samples are never trimmed.
     */
    private void trim() {
        if (this.buffer.size() < 2) {
            return;
        }
        int i = this.buffer.size() - 1;
        if (((this.buffer.get(i).timeInNano - this.buffer.get(0).timeInNano) * 1.0E-9d) > this.windowSeconds) {
            this.buffer.remove(0);
            trim();
        }
    }

    public void addAcceleration(AccelerationEvent acc) {
        double len = acc.getQuaternion().length();
        addSample(new AccMagnitude(acc.getTimestamp(), len));
    }

    /**
     * Example: with a threshold of 2.0, magnitudes 9.0 at 0.1 s and 12.5 at 0.3 s give a gap of
     * 3.5 with the minimum earlier, so the result is true. The same values in reverse order give
     * false. Fewer than two samples give false.
     */
    public boolean hasPeakPattern() {
        if (this.buffer.size() < 2) {
            return false;
        }
        MinMaxPair minMaxPair = findMinMax();
        if (minMaxPair.min != null) {
            if (minMaxPair.max != null) {
                boolean isMinBeforeMax = minMaxPair.min.timeInNano < minMaxPair.max.timeInNano;
                boolean isAmplitudeAboveThreshold = minMaxPair.max.accMagnitude - minMaxPair.min.accMagnitude > this.settings.getMagnitudeThreshold();
                if (isMinBeforeMax && isAmplitudeAboveThreshold) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes a single pass with strict comparisons, so among equal values the earliest sample wins
     * for both min and max. An empty buffer yields both as null. When all magnitudes are equal,
     * min and max are the same sample, so the time check in hasPeakPattern fails.
     */
    public MinMaxPair findMinMax() {
        AccMagnitude min = null;
        AccMagnitude max = null;
        for (AccMagnitude v : this.buffer) {
            if (min == null || v.accMagnitude < min.accMagnitude) {
                min = v;
            }
            if (max == null || v.accMagnitude > max.accMagnitude) {
                max = v;
            }
        }
        return new MinMaxPair(min, max);
    }

    @Override
    public String toString() {
        return "AccelerationBuffer [" +
                "bufferLengthInSec=" + windowSeconds +
                ", current buffer size=" + buffer.size() +
                ", buffer=" + buffer +
                "]";
    }

    private class MinMaxPair {
        public final AccMagnitude min;
        public final AccMagnitude max;

        public MinMaxPair(AccMagnitude min, AccMagnitude max) {
            this.min = min;
            this.max = max;
        }
    }

    private class AccMagnitude {
        public final long timeInNano;
        public final double accMagnitude;

        public AccMagnitude(long timeInNano, double accMagnitude) {
            this.timeInNano = timeInNano;
            this.accMagnitude = accMagnitude;
        }

        @Override
        public String toString() {
            return "AccMagnitude [timeInNano=" + timeInNano +
                    ", accMagnitude=" + accMagnitude + "]";
        }
    }
}
