package com.sellaren.ips.internal.obfuscated;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One GELF log message. The entries of both maps go out as additional fields (named with a
 * leading underscore).
 */
public class GelfMessage {
    public String host;
    public String shortMessage;
    public String fullMessage;
    public final Map<String, Object> additionalFields = new LinkedHashMap<>();
    public final Map<String, Object> fields = new LinkedHashMap<>();
}
