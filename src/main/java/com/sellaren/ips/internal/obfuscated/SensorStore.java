package com.sellaren.ips.internal.obfuscated;

/**
 * The SDK's settings, one object shared by the sensor hub, the heading filter, the heading switcher
 * and the step detector, each reading it through its own facet. These are the defaults.
 */
public class SensorStore implements HeadingSettings, StepSettings, SensorSink, SettingsSource {

    @Override
    public boolean isGyroEnabled() {
        return true;
    }

    @Override
    public boolean isCompassEnabled() {
        return true;
    }

    /** A heading is reported at least this often while it changes less than getMinHeadingChange. */
    @Override
    public double getMinUpdateSeconds() {
        return 0.2d;
    }

    /** One degree, in radians. */
    @Override
    public double getMinHeadingChange() {
        return 0.017453292519943295d;
    }

    /** The heading switcher's transition steps (headingSwitcherTransitionSteps). */
    @Override
    public int getMaxCount() {
        return 10;
    }

    /** The process noise the heading filter uses without a gyro rate, rad²/s². */
    @Override
    public double getGyroNoise() {
        return 4.0d;
    }

    /** The compass measurement noise of the heading filter, rad². */
    @Override
    public double getCompassNoise() {
        return 0.1d;
    }

    /** The rise in acceleration magnitude, m/s², that makes a step. */
    @Override
    public double getMagnitudeThreshold() {
        return 2.0d;
    }

    @Override
    public double getBufferSeconds() {
        return 0.5d;
    }

    /** standingToWalkingStepFreqThreshold, Hz. */
    @Override
    public double getWalkingThreshold() {
        return 1.0d;
    }

    /** walkingToStandingStepFreqThreshold, Hz. */
    @Override
    public double getStopThreshold() {
        return 0.5d;
    }

    /** walkingToRunningStepFreqThreshold, Hz. */
    @Override
    public double getRunningThreshold() {
        return 2.5d;
    }

    /** runningToWalkingStepFreqThreshold, Hz. */
    @Override
    public double getRunningHysteresis() {
        return 2.0d;
    }

    /** lambdaStepDetected. */
    @Override
    public double getSmoothingFactor() {
        return 0.75d;
    }

    /** lambdaNoStep. */
    @Override
    public double getDecayFactor() {
        return 0.99d;
    }

    /** Step length in metres per step. */
    @Override
    public double getStepLengthScale() {
        return 0.7d;
    }

    /** Whether steps are detected from the accelerometer. */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
