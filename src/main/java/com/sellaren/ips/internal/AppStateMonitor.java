/*
 * Tracks whether the app process is in the foreground or background and reports each change once.
 * The observer maps the process ON_RESUME event to FOREGROUND and ON_PAUSE to BACKGROUND, and
 * setState drops repeats, logs an AppStateEvent and then invokes the callback. Events flow only
 * between register and unregister, which add and remove the same observer on the process
 * lifecycle.
 */
package com.sellaren.ips.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.sellaren.ips.internal.obfuscated.AppState;
import com.sellaren.ips.internal.obfuscated.AppStateEvent;
import com.sellaren.ips.internal.obfuscated.EventMetadata;
import com.sellaren.ips.internal.obfuscated.Function1;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.DataLogger;
import com.sellaren.ips.internal.obfuscated.TimedElement;
import com.sellaren.ips.internal.obfuscated.Unit;

import org.jetbrains.annotations.NotNull;

public final class AppStateMonitor {
    private AppState state;
    private final Function1<AppState, Unit> updateCallback;
    private final Lifecycle lifecycle;
    private LifecycleObserver observer;
    private final String className;

    public AppStateMonitor(@NotNull Function1<? super AppState, ?> updateApplicationState) {
        Intrinsics.checkParameterIsNotNull(updateApplicationState, "updateApplicationState");
        this.updateCallback = (Function1<AppState, Unit>)updateApplicationState;
        // UNDEFINED differs from both real states, so the first lifecycle event after register
        // always reaches the callback.
        this.state = AppState.UNDEFINED;
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "ProcessLifecycleOwner.get()");
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "ProcessLifecycleOwner.get().lifecycle");
        this.lifecycle = lifecycle;
        String string = this.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(string, "this.javaClass.simpleName");
        this.className = string;
        this.observer = new LifecycleObserver(){

            @OnLifecycleEvent(value=Lifecycle.Event.ON_RESUME)
            public final void onAppForegrounded() {
                AppStateMonitor.this.setState(AppState.FOREGROUND);
            }

            @OnLifecycleEvent(value=Lifecycle.Event.ON_PAUSE)
            public final void onAppPaused() {
                AppStateMonitor.this.setState(AppState.BACKGROUND);
            }
        };
    }

    // Records the change and notifies the callback only when the state actually differs.
    private final void setState(AppState appState) {
        if (appState == this.state) {
            return;
        }
        // The state is stored before logging and the callback, so a callback that leads to the
        // same state again is treated as a repeat.
        this.state = appState;
        DataLogger.getInstance().log((TimedElement)new AppStateEvent(new EventMetadata(), appState));
        this.updateCallback.invoke(appState);
    }

    public void register() {
        // A newly added lifecycle observer is brought up to the lifecycle's current state, so
        // registering while the app is already resumed delivers ON_RESUME at once.
        this.lifecycle.addObserver(this.observer);
    }

    public void unregister() {
        this.lifecycle.removeObserver(this.observer);
    }

}
