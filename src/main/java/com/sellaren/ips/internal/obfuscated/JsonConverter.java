package com.sellaren.ips.internal.obfuscated;

/** Writes objects of one type as JSON through {@link JsonMapper}; DTOs bind it to their type. */
public class JsonConverter<T> {
    protected final Class<T> type;

    public JsonConverter(Class<T> type) {
        this.type = type;
    }

    public String serialize(T value) throws av {
        return JsonMapper.getInstance().a(value);
    }
}
