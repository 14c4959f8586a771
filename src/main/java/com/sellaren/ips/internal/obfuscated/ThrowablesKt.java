/*
 * Throwable helpers: one renders a stack trace into a String, and the other attaches a suppressed
 * exception through the Kotlin standard library.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import kotlin.ExceptionsKt;
import kotlin.io.CloseableKt;

public class ThrowablesKt {
    public static final String printStackTraceToString(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "$this$printStackTraceToString");
        try {
            Closeable closeable = new ByteArrayOutputStream();
            Throwable closeFinally = null;
            String byteArrayOutputStream;
            try {
                // The PrintStream is closed before the buffer is read, so everything it printed
                // has reached the byte array first.
                Closeable closeable2 = new PrintStream((ByteArrayOutputStream) closeable);
                Throwable closeFinally2 = null;
                try {
                    throwable.printStackTrace((PrintStream) closeable2);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable e) {
                    closeFinally2 = e;
                    throw e;
                } finally {
                    // closeFinally closes the stream. If the body threw, a failure while closing
                    // is added as suppressed to that exception instead of replacing it.
                    CloseableKt.closeFinally(closeable2, closeFinally2);
                }
                byteArrayOutputStream = ((ByteArrayOutputStream) closeable).toString("UTF8");
                Intrinsics.checkExpressionValueIsNotNull(byteArrayOutputStream, "outStream.toString(\"UTF8\")");
            } catch (Throwable e) {
                closeFinally = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(closeable, closeFinally);
            }
            Intrinsics.checkExpressionValueIsNotNull(byteArrayOutputStream, "ByteArrayOutputStream().…oString(\"UTF8\")\n        }");
            return byteArrayOutputStream;
        } catch (UnsupportedEncodingException unused) {
            // If the UTF8 charset is unsupported, an empty string is returned instead of
            // propagating the exception.
            return "";
        }
    }

    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(throwable, "$this$addSuppressed");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        // Both arguments have passed the null checks above before the call to
        // kotlin.ExceptionsKt.addSuppressed.
        ExceptionsKt.addSuppressed(throwable, exception);
    }
}
