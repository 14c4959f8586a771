/*
 * Implements MainThreadHandler over a supplied Android Handler. postDelayed and postToFront always
 * queue a Runnable built by ActionRunnable. post runs the action inline when the calling thread's
 * looper is the handler's, and otherwise queues it. The looper is read once in the constructor, so
 * "main thread" here means whatever thread owns the given handler's looper.
 */
package com.sellaren.ips.internal;

import android.os.Handler;
import android.os.Looper;

import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.Unit;

import org.jetbrains.annotations.NotNull;

public final class HandlerDispatcher implements MainThreadHandler {

    @Override
    public void postDelayed( long delayMs, @NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        wrappedHandler.postDelayed((Runnable) new ActionRunnable(action), delayMs);
    }

    // Runs the action right away when already on the handler's thread, otherwise posts it.
    @Override
    public void post( @NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Loopers are compared by equality, so a caller on another thread, or on a thread with no
        // looper where myLooper() returns null, takes the queued path.
        if (Intrinsics.areEqual(mainLooper, Looper.myLooper())) {
            action.invoke();
        } else {
            this.postToFront(action);
        }

    }

    @Override
    public void postToFront( @NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Handler.post queues the Runnable behind messages already due on that looper; it does not
        // run it inline.
        wrappedHandler.post((Runnable) new ActionRunnable(action));
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    private final Handler wrappedHandler;

    private final Looper mainLooper;

    @NotNull
    private final Handler handler;


    public HandlerDispatcher(@NotNull Handler wrappedHandler) {
        Intrinsics.checkParameterIsNotNull(wrappedHandler, "wrappedHandler");
        this.wrappedHandler = wrappedHandler;
        mainLooper = this.wrappedHandler.getLooper();
        // handler and wrappedHandler refer to the same object; getHandler exposes it to callers.
        handler = this.wrappedHandler;
    }
}
