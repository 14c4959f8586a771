/*
 * JSON processing exception that keeps the reader active when it was raised and can carry the
 * request payload. Both constructors pass the reader's current location to the superclass, or null
 * when no reader is given. withRequestPayload sets the payload and returns the same exception for
 * chaining. getMessage then appends the payload's toString on a new line after the base message.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.RequestPayload;

public class RequestException extends JsonProcessingException {

    /**
     * Transient, so after deserialization getProcessor() returns null.
     */
    protected transient JsonReader processor;
    protected RequestPayload requestPayload;

    public RequestException(JsonReader processor, String message, Throwable cause) {
        super(message, (processor == null) ? null : processor.getCurrentLocation(), cause);
        this.processor = processor;
    }

    public RequestException(JsonReader processor, String message) {
        super(message, (processor == null) ? null : processor.getCurrentLocation());
        this.processor = processor;
    }

    public RequestException withRequestPayload(RequestPayload requestPayload) {
        this.requestPayload = requestPayload;
        return this;
    }

    @Override
    public JsonReader getProcessor() {
        return processor;
    }

    @Override
    public String getMessage() {
        final String message = super.getMessage();
        // When no payload is set, the message is returned unchanged.
        return (requestPayload != null) ? message + "\nRequest payload : " + requestPayload.toString() : message;
    }
}
