package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.RequestPayload;

public class RequestException extends JsonProcessingException {

    /**
     * Transient, so after deserialization getProcessor() returns null.
     */
    protected transient JsonReader a;
    protected RequestPayload b;

    public RequestException(JsonReader a, String message, Throwable cause) {
        // A null first argument is accepted and passes null to the superclass.
        super(message, (a == null) ? null : a.e(), cause);
        this.a = a;
    }

    public RequestException(JsonReader a, String message) {
        super(message, (a == null) ? null : a.e());
        this.a = a;
    }

    /**
     * Returns this, so the call can be chained onto construction.
     */
    public RequestException withRequestPayload(RequestPayload b) {
        this.b = b;
        return this;
    }

    @Override
    public JsonReader getProcessor() {
        return a;
    }

    @Override
    public String getMessage() {
        final String message = super.getMessage();
        // When b is unset, the message is returned unchanged.
        return (b != null) ? message + "\nRequest payload : " + b.toString() : message;
    }
}
