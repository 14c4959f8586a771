/*
 * Wraps a one-argument callback as a Function1 whose invoke runs the callback and returns
 * Unit.INSTANCE, dropping the callback's own result.
 */
package com.sellaren.ips.internal.obfuscated;

final class CallbackAdapter extends Lambda implements Function1
{
    final Function1 callback;
    
    CallbackAdapter(final Function1 callback) {
        super(1);
        this.callback = callback;
    }
    
    @Override
    public Object invoke(final Object o) {
        this.invokeCallback(o);
        return Unit.INSTANCE;
    }
    
    public final void invokeCallback(final Object o) {
        this.callback.invoke(o);
    }
}
