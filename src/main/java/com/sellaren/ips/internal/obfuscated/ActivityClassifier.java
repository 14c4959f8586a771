/*
 * Classifies gait as standing, walking, running or unknown from a smoothed step frequency.
 * updateFrequency folds each step's inverse interval into an exponential average, decayFrequency
 * shrinks that average between steps, and setStatus records whether motion has stopped. Each of
 * these re-runs updateState, which moves between states using the StepThresholds values and
 * notifies every registered listener only when the state changes.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class ActivityClassifier {
    private double frequency;
    private Activity2 state;
    private StepThresholds settings;
    private List<ActivityListener> listeners;
    /**
     * Nanosecond time of the last step that passed the interval check. It starts at 0, so the
     * first step's interval is its raw timestamp.
     */
    private long lastTimestamp;
    private MotionStatus status;

    public enum Activity2 {
        STANDING,
        WALKING,
        RUNNING,
        UNKNOWN
    }

    public ActivityClassifier(StepThresholds settings) {
        this.listeners = new ArrayList<>();
        this.settings = settings;
        this.state = Activity2.STANDING;
        this.status = MotionStatus.STARTED;
        this.lastTimestamp = 0;
        this.frequency = 0.0d;
    }

    public double getFrequency() {
        return this.frequency;
    }

    public void updateFrequency(long timestamp) {
        double period = 1.0E-9d * ((double) (timestamp - this.lastTimestamp));
        // Steps closer than a quarter second apart are ignored
        if (0.25d < period) {
            // Example: with smoothing 0.8, a current 1.5 Hz and steps 0.5 s apart, the result is
            // 0.8 × 1.5 + 0.2 × 2.0 = 1.6 Hz. Steps within 0.25 s also leave lastTimestamp
            // unchanged, so the next step is measured from the last accepted one.
            this.frequency = (this.settings.getSmoothingFactor() * this.frequency) + ((1 - this.settings.getSmoothingFactor()) * (1.0d / period));
            updateState();
            this.lastTimestamp = timestamp;
        }
    }

    public void addListener(ActivityListener listener) {
        this.listeners.add(listener);
    }

    public void notifyListeners(Activity2 activity, double stepFrequency) {
        for (ActivityListener listener : this.listeners) {
            listener.onActivityChanged(activity, stepFrequency);
        }
    }

    /**
     * From UNKNOWN and STANDING, walking and running start only above their thresholds. From
     * WALKING and RUNNING, STANDING follows only at or below the stop threshold, and RUNNING
     * continues while the frequency is above the running hysteresis value, so entering and leaving
     * use separate levels. A STOPPED status forces UNKNOWN with a reported frequency of 0, and
     * entering UNKNOWN also zeroes the smoothed frequency.
     */
    private void updateState() {
        double stepFrequency;
        Activity2 oldState = this.state;
        if (this.status == MotionStatus.STOPPED) {
            this.state = Activity2.UNKNOWN;
            stepFrequency = 0.0d;
        } else {
            switch (this.state) {
                case UNKNOWN:
                    if (this.frequency > this.settings.getRunningThreshold()) {
                        this.state = Activity2.RUNNING;
                    } else if (this.frequency > this.settings.getWalkingThreshold()) {
                        this.state = Activity2.WALKING;
                    } else {
                        this.state = Activity2.STANDING;
                    }
                    break;
                case RUNNING:
                    if (this.frequency > this.settings.getRunningHysteresis()) {
                        this.state = Activity2.RUNNING;
                    } else if (this.frequency > this.settings.getStopThreshold()) {
                        this.state = Activity2.WALKING;
                    } else {
                        this.state = Activity2.STANDING;
                    }
                    break;
                case WALKING:
                    if (this.frequency > this.settings.getRunningThreshold()) {
                        this.state = Activity2.RUNNING;
                    } else if (this.frequency > this.settings.getStopThreshold()) {
                        this.state = Activity2.WALKING;
                    } else {
                        this.state = Activity2.STANDING;
                    }
                    break;
                case STANDING:
                    if (this.frequency > this.settings.getRunningThreshold()) {
                        this.state = Activity2.RUNNING;
                    } else if (this.frequency > this.settings.getWalkingThreshold()) {
                        this.state = Activity2.WALKING;
                    } else {
                        this.state = Activity2.STANDING;
                    }
                    break;
            }
            // The frequency sent to listeners is scaled by getStepLengthScale; the stored
            // frequency is not.
            stepFrequency = this.frequency * this.settings.getStepLengthScale();
        }
        if (this.state == Activity2.UNKNOWN) {
            this.frequency = 0.0d;
        }
        if (!this.state.equals(oldState)) {
            notifyListeners(this.state, stepFrequency);
        }
    }

    public void setStatus(MotionStatus newStatus) {
        this.status = newStatus;
        updateState();
    }

    public void decayFrequency() {
        // The step detector calls this on samples without a step candidate, so the frequency falls
        // geometrically between steps. With a decay factor of 0.99 it halves after about 69 calls.
        this.frequency *= this.settings.getDecayFactor();
        updateState();
    }

    public Activity2 getState() {
        // When the settings are disabled, callers see UNKNOWN even though the internal state keeps
        // updating.
        if (this.settings.isEnabled()) {
            return this.state;
        }
        return Activity2.UNKNOWN;
    }
}
