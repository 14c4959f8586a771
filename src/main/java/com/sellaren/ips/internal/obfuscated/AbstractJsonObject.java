package com.sellaren.ips.internal.obfuscated;

/** Base of the serializers that write objects as JSON. */
public abstract class AbstractJsonObject {
}
