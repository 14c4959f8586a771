package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.FailureCallback;
import com.sellaren.ips.internal.obfuscated.Intrinsics;

/**
 * Adapts a FailureCallback for posting to an Android Handler.
 */
final class ActionRunnable implements Runnable{

    ActionRunnable(FailureCallback action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Object result = this.action.invoke();
        // The result is checked to be non-null; callbacks here return Unit.INSTANCE.
        Intrinsics.checkValueNotNull(result, "invoke(...)");
    }

    private final FailureCallback action;
}
