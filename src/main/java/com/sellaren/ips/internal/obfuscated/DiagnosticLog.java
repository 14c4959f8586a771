package com.sellaren.ips.internal.obfuscated;

import android.util.Log;

/** Writes the scores of scanned radio scans (ProbabilisticFilter.computeScore) to the verbose log. */
public final class DiagnosticLog {
    private static final DiagnosticLog INSTANCE = new DiagnosticLog();
    private static final String TAG = "DiagnosticLog";

    private DiagnosticLog() {
    }

    public static DiagnosticLog getInstance() {
        return INSTANCE;
    }

    public void recordScore(double score) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "scan score " + score);
        }
    }
}
