/*
 * Turns log events into GELF messages and hands them to a log worker. Every overload builds a
 * message from the event id's short message and format, any format arguments and an optional
 * throwable. The message is stamped with the customer, map-key, device and SDK fields read from
 * the shared GrayLoggerContext at build time. It is then sent to whatever worker the supplier
 * returns at that moment; with no worker the message is dropped, and send errors do not reach the
 * caller.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.MissingFormatArgumentException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SdkGrayLogger implements GrayLogger {
    private final GrayLoggerContext loggerContext;
    /**
     * Invoked on every send rather than once, so the worker can be set or replaced after
     * construction; a null result drops the message.
     */
    private final Function0<LogWorker> workerGetter;

    @Override
    public void log(@NotNull LogRequest logRequest) {
        Intrinsics.checkParameterIsNotNull(logRequest, "e");
        // The sent flag makes this run once per request: a request already logged is skipped. The
        // work goes through the overload that checks isLoggable.
        if (!logRequest.isSent()) {
            String[] messageParams = logRequest.getMessageParams();
            log(logRequest.getEventId(), logRequest.getThrowable(), Arrays.copyOf(messageParams, messageParams.length));
            logRequest.setSent(true);
        }
    }

    @Override
    public void log(@NotNull LogEventId logEventId, @Nullable Throwable th) {
        Intrinsics.checkParameterIsNotNull(logEventId, "eventId");
        // Sends with no format arguments and without the isLoggable check that the
        // throwable-and-parameters overload applies.
        send(buildEvent(logEventId, th, new Object[0]));
    }

    private final GelfMessage buildEvent(LogEventId logEventId, Throwable th, Object... objArr) {
        GelfMessage sdkLogMessage = new SdkLogMessage();
        sdkLogMessage.additionalFields.put("event_id", logEventId.getId());
        sdkLogMessage.shortMessage = logEventId.getShortMessage();
        String format;
        try {
            String format2 = logEventId.getFormat();
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            // If the format needs more arguments than it gets, the text becomes "" instead of the
            // call failing; String.format ignores extra arguments. For example, "%s at %s" with
            // one argument gives "".
            format = String.format(format2, Arrays.copyOf(copyOf, copyOf.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        } catch (MissingFormatArgumentException unused) {
            format = "";
        }
        sdkLogMessage.fullMessage = format;
        String fullMessage = sdkLogMessage.fullMessage;
        Intrinsics.checkExpressionValueIsNotNull(fullMessage, "fullMessage");
        // An empty result, from a missing argument or an empty format, falls back to the short
        // message.
        if (fullMessage.length() == 0) {
            sdkLogMessage.fullMessage = sdkLogMessage.shortMessage;
        }
        Map fields = sdkLogMessage.fields;
        if (th != null) {
            // The stack trace goes into fields, while event_id goes into additionalFields.
            fields.put("exception", stackTraceOf(th));
        }
        fields.put("event_type", eventTypeName(logEventId));
        fields.put("customer_id", this.loggerContext.getCustomerId());
        // Joins the map keys with the default ", " separator, so the list [a, b] becomes "a, b".
        fields.put("map_keys", CollectionsKt.joinToString((Iterable) this.loggerContext.getMapKeys(), null, null, null, 0, null, null, 63, null));
        fields.put("device_id", this.loggerContext.getDeviceId());
        fields.put("sdk_version", this.loggerContext.getSdkVersion());
        return sdkLogMessage;
    }

    private final String eventTypeName(LogEventId logEventId) {
        LogEventId.Level level = logEventId.getLevel();
        switch (level) {
            case ERROR:
                return "ERROR";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            default:
                // Any level other than the three listed becomes "<unknown>".
                return "<unknown>";
        }
    }

    private final String stackTraceOf(Throwable th) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        th.printStackTrace(new PrintStream(byteArrayOutputStream));
        try {
            // Returns "" if the "UTF8" charset name is unsupported.
            String toByte1 = byteArrayOutputStream.toString("UTF8");
            Intrinsics.checkExpressionValueIsNotNull(toByte1, "os.toString(\"UTF8\")");
            return toByte1;
        } catch (UnsupportedEncodingException unused) {
            return "";
        }
    }

    private final void send(GelfMessage ANCHOR) {
        sendToWorker(ANCHOR);
    }

    private final void sendToWorker(GelfMessage ANCHOR) {
        try {
            LogWorker logWorker = this.workerGetter.invoke();
            if (logWorker != null) {
                logWorker.send(ANCHOR);
            }
        } catch (Exception unused) {
        }
    }

    public SdkGrayLogger(@NotNull GrayLoggerContext grayLoggerContext, @NotNull Function0<? extends LogWorker> workerGetter) {
        Intrinsics.checkParameterIsNotNull(grayLoggerContext, "sdkGrayLoggerContext");
        Intrinsics.checkParameterIsNotNull(workerGetter, "workerGetter");
        this.loggerContext = grayLoggerContext;
        this.workerGetter = (Function0<LogWorker>) workerGetter;
    }

    public void log(@NotNull LogEventId logEventId, @Nullable Throwable th, @NotNull String... strArr) {
        Intrinsics.checkParameterIsNotNull(logEventId, "eventId");
        Intrinsics.checkParameterIsNotNull(strArr, "fullMessageParams");
        // Events whose id is not loggable are dropped here, before any message is built.
        if (logEventId.isLoggable()) {
            send(buildEvent(logEventId, th, (Object[]) Arrays.copyOf(strArr, strArr.length)));
        }
    }

    @Override
    public void log(@NotNull LogEventId logEventId, @NotNull String... strArr) {
        Intrinsics.checkParameterIsNotNull(logEventId, "eventId");
        Intrinsics.checkParameterIsNotNull(strArr, "fullMessageParams");
        // Skips the isLoggable check and passes a copy of the parameters as format arguments.
        send(buildEvent(logEventId, null, (Object[]) Arrays.copyOf(strArr, strArr.length)));
    }
}
