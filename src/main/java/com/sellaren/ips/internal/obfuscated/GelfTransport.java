package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** Delivers encoded GELF messages to the log server. */
public interface GelfTransport {
    void send(byte[] message) throws IOException;
}
