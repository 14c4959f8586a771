package com.sellaren.ips.internal.obfuscated;

/**
 * A failure that carries the log event to report for it. GrayLogger.log(LogRequest) reports it
 * once; the sent flag keeps it from being reported again as it is rethrown.
 */
public class LogRequest extends Exception {
    private final LogEventId eventId;
    private final String[] messageParams;
    private boolean sent;

    public LogRequest(LogEventId eventId, Throwable throwable, String... messageParams) {
        super(eventId.getShortMessage(), throwable);
        this.eventId = eventId;
        this.messageParams = messageParams;
    }

    public LogEventId getEventId() {
        return eventId;
    }

    public String[] getMessageParams() {
        return messageParams;
    }

    public Throwable getThrowable() {
        return getCause();
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
