package com.alrirex.android.sdk._internal;

import java.util.ArrayList;

/** Tells the native side which sensor types the phone lacks. */
public class FeaturesMissingTask implements Runnable {
    private final SdkEngine engine;
    private final ArrayList<String> sensorTypes;

    public FeaturesMissingTask(SdkEngine engine, ArrayList<String> sensorTypes) {
        this.engine = engine;
        this.sensorTypes = sensorTypes;
    }

    @Override
    public void run() {
        engine.sdk.setFeaturesMissing(sensorTypes);
    }
}
