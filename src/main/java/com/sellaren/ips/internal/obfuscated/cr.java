package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.util.RequestPayload;

/** The input that a failed read was given, shown in the exception's message. */
public class cr extends RequestPayload {

    public cr(CharSequence payload) {
        super(payload);
    }
}
