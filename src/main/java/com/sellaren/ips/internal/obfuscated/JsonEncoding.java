package com.sellaren.ips.internal.obfuscated;

/** Character encoding of generated JSON. */
public enum JsonEncoding {
    UTF8(com.fasterxml.jackson.core.JsonEncoding.UTF8);

    final com.fasterxml.jackson.core.JsonEncoding encoding;

    JsonEncoding(com.fasterxml.jackson.core.JsonEncoding encoding) {
        this.encoding = encoding;
    }
}
