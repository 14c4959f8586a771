/*
 * A three-argument function object that forwards a priority, tag and message to
 * android.util.Log.println. The manager installs it as the Diagnostics logger.
 */
package com.sellaren.ips.internal;

import android.util.Log;

import com.sellaren.ips.internal.obfuscated.Function3;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Lambda;
import com.sellaren.ips.internal.obfuscated.Unit;

import org.jetbrains.annotations.NotNull;

final class SellarenIPSManagerImpl$logger$1 extends Lambda implements Function3 {
    public static final SellarenIPSManagerImpl$logger$1 INSTANCE = new SellarenIPSManagerImpl$logger$1();

    SellarenIPSManagerImpl$logger$1() {
        super(3);
    }

    @Override
    public Object invoke(Object priority, Object tag, Object message) {
        // The generic entry point unboxes the priority and casts tag and message. A non-Number
        // priority or a non-String argument therefore throws ClassCastException. It returns Unit.
        invoke(((Number) priority).intValue(), (String) tag, (String) message);
        return Unit.INSTANCE;
    }

    public final void invoke(int priority, @NotNull String tag, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Writes at the priority it receives. The manager sets up the Diagnostics levels as
        // android.util.Log priority values.
        Log.println(priority, tag, message);
    }
}
