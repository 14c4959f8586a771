package com.sellaren.ips.internal.obfuscated;

/**
 * Steps, from the accelerometer step detector (onActivity, onStep(long)) and from the device's own
 * step counter through the sensor hub (onStep(NativeStepCount)). A listener overrides the ones it
 * takes; the others do nothing.
 */
public interface StepListener {
    /**
     * speed is step frequency times getStepLengthScale, or 0 once motion is stopped.
     */
    default void onActivity(ActivityClassifier.Activity2 activity, double speed) {
    }

    default void onStep(long nanos) {
    }

    default void onStep(NativeStepCount nativeStepCount) {
    }
}
