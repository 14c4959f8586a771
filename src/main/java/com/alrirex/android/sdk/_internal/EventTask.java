/*
 * Holds one event with its type, and when the task runs it passes both to the engine's native SDK
 * through sendEvent, on whichever thread executes the Runnable.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk._internal.nativesdk.EventUnion;
import com.alrirex.android.sdk._internal.nativesdk.Type;

/** Passes one device or ground-truth event to the native side. */
public class EventTask implements Runnable {
    private final SdkEngine engine;
    private final Type type;
    private final EventUnion event;

    public EventTask(SdkEngine engine, Type type, EventUnion event) {
        this.engine = engine;
        this.type = type;
        this.event = event;
    }

    @Override
    public void run() {
        engine.sdk.sendEvent(type, event);
    }
}
