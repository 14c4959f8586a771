package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;

/** Writes objects of one type as JSON through {@link JsonMapper}; DTOs bind it to their type. */
public class JsonConverter<T> {
    protected final Class<T> type;

    public JsonConverter(Class<T> type) {
        this.type = type;
    }

    public String serialize(T value) throws JsonProcessingException {
        return JsonMapper.getInstance().writeValueAsString(value);
    }
}
