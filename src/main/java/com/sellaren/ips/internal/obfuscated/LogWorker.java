package com.sellaren.ips.internal.obfuscated;

/** Takes log messages for sending. */
public interface LogWorker {
    void send(GelfMessage message);
}
