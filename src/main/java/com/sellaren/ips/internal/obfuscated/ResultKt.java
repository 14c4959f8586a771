/*
 * Helpers that build a Result2 failure object and rethrow its throwable when a raw result holds
 * one.
 */
package com.sellaren.ips.internal.obfuscated;

public final class ResultKt {
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        return new Result2.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Result2.Failure) {
                // Non-failure values return normally; a failure's exception is caught here only to
                // be rethrown unchecked.
                throw ((Result2.Failure)result).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
