/*
 * Detects steps from accelerometer samples and passes them, together with gait changes, to one
 * StepListener. onSample appends each sample to an AccelerationBuffer and then runs detection. A
 * rising edge of the buffer's peak test counts as a step, starts a cooldown of one buffer length
 * and updates the ActivityClassifier. The classifier's gait changes come back through
 * onActivityChanged.
 */
package com.sellaren.ips.internal.obfuscated;

public class StepDetector implements ActivityListener {
    private double threshold;
    private AccelerationBuffer buffer;
    private final StepSettings settings;
    private long lastTimestamp;
    /**
     * Measured in seconds on the sample clock. While it lies ahead of the latest sample, detection
     * is skipped and stepCandidate keeps its value.
     */
    private double stepCooldownEnd;
    private StepListener listener;
    private final ActivityClassifier stateMachine;
    private boolean stepCandidate;

    public StepDetector(StepSettings settings) {
        this.settings = settings;
        this.stateMachine = new ActivityClassifier(settings);
        this.stateMachine.addListener(this);
        this.stepCandidate = false;
        this.stepCooldownEnd = 0.0d;
        refreshBuffer(true);
    }

    /**
     * Rebuilds the buffer, dropping its samples, when required or when the configured buffer
     * length differs from the one in use.
     */
    private void refreshBuffer(boolean required) {
        if (required || this.threshold != this.settings.getBufferSeconds()) {
            this.threshold = this.settings.getBufferSeconds();
            this.buffer = new AccelerationBuffer(this.threshold, this.settings);
        }
    }

    private void onAcceleration(AccelerationEvent acc) {
        this.buffer.addAcceleration(acc);
        this.lastTimestamp = acc.getTimestamp();
    }

    private void detectStep() {
        if (!this.settings.isEnabled() || this.stepCooldownEnd > this.lastTimestamp * 1.0E-9d) {
            return;
        }
        boolean last = this.stepCandidate;
        this.stepCandidate = this.buffer.hasPeakPattern();
        // Only the first sample of a peak run counts. With a 0.5 s buffer and a peak at 10.0 s,
        // detection pauses until 10.5 s, and if the pattern still holds then, no new step is
        // reported.
        boolean detect = this.stepCandidate && !last;
        if (this.stepCandidate) {
            this.stepCooldownEnd = (this.lastTimestamp * 1.0E-9d) + this.threshold;
        }
        if (!this.stepCandidate) {
            this.stateMachine.decayFrequency();
        }
        if (detect) {
            notifyStep();
        }
    }

    private void notifyStep() {
        if (this.listener != null) {
            this.listener.onStep(this.lastTimestamp);
            // The frequency is updated only when a listener is set, so without one, steps never
            // raise the step frequency.
            this.stateMachine.updateFrequency(this.lastTimestamp);
        }
    }

    public ActivityClassifier.Activity2 getWalkingState() {
        return this.stateMachine.getState();
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityChanged(ActivityClassifier.Activity2 activity, double stepFrequency) {
        this.listener.onActivity(activity, stepFrequency);
    }

    public void onStatus(MotionStatus motionStatus) {
        this.stateMachine.setStatus(motionStatus);
    }

    public void onSample(AccelerationEvent acc) {
        onAcceleration(acc);
        detectStep();
    }

    public double getStepFrequency() {
        return this.stateMachine.getFrequency();
    }

    public String toString() {
        String stepTxt = "";
        return (((stepTxt + "stepThreshold:" + this.settings.getMagnitudeThreshold()) + ", \t stepLength:" + this.settings.getStepLengthScale()) + ", \t stepFreq:" + this.stateMachine.getFrequency()) + ", \t walkingState:" + this.stateMachine.getState() + ", \t stepCandidateIsDetected:" + this.stepCandidate;
    }
}
