package com.alrirex.android.sdk._internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A Handler that passes its messages to an owner it holds weakly, so a queued message does not keep the owner alive. */
public class LeakSafeHandler<T extends ServiceMessenger> extends Handler {
    private final WeakReference<T> owner;

    public LeakSafeHandler(Looper looper, T owner) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
