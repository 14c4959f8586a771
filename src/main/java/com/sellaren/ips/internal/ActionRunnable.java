/*
 * Wraps a Function0 as a Runnable: run calls the function, then passes its result to Intrinsics'
 * not-null expression check, so a task run this way must return a non-null value.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;

/**
 * Adapts a Function0 for posting to an Android Handler.
 */
final class ActionRunnable implements Runnable{

    ActionRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Object result = this.action.invoke();
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    private final Function0 action;
}
