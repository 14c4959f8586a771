package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.FloatArray16;

/** Carries an AR camera pose to the native side. */
public class ArPoseTask implements Runnable {
    private final SdkEngine engine;
    private final FloatArray16 pose;

    public ArPoseTask(SdkEngine engine, FloatArray16 pose) {
        this.engine = engine;
        this.pose = pose;
    }

    @Override
    public void run() {
        engine.sdk.setArCameraPose(pose);
    }
}
