package com.alrirex.android.sdk._internal;

import android.os.Bundle;
import android.os.Handler;

/** How to run a sensor: the handler its events arrive on, the sampling period and extra settings. */
public class ScanRequest {
    public final Handler handler;
    public final int samplingPeriodMicros;
    public final Bundle extras;

    public ScanRequest(ScanRequestBuilder builder) {
        this.handler = builder.handler;
        this.samplingPeriodMicros = builder.samplingPeriodMicros;
        this.extras = builder.extras;
    }

    public static class ScanRequestBuilder {
        public Handler handler;
        public int samplingPeriodMicros;
        public Bundle extras;
    }
}
