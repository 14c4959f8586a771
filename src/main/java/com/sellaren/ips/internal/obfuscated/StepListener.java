package com.sellaren.ips.internal.obfuscated;

public interface StepListener {
    /**
     * speed is step frequency times getStepLengthScale, or 0 once motion is stopped.
     */
    void onActivity(ActivityClassifier.Activity2 activity, double speed);

    void onStep(long nanos);
}
