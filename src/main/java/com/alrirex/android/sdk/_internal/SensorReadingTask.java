package com.alrirex.android.sdk._internal;

/** Passes a sensor reading to the native side. */
public class SensorReadingTask implements Runnable {
    private final SdkEngine engine;
    private final float[] values;

    public SensorReadingTask(SdkEngine engine, float[] values) {
        this.engine = engine;
        this.values = values;
    }

    @Override
    public void run() {
        engine.sdk.addSensorReading(values);
    }
}
