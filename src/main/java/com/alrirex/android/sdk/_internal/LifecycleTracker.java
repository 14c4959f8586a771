package com.alrirex.android.sdk._internal;

/** The app's activity lifecycle state, in the order DeviceStatusMonitor.reportApplicationLifecycle reads it. */
public class LifecycleTracker {
    public enum State { INITIAL, CREATE, START, RESUME, PAUSE, STOP, DESTROY }

    /** Observes lifecycle changes. */
    public interface Listener {
    }

    private static volatile State state = State.INITIAL;

    public static State getState() {
        return state;
    }
}
