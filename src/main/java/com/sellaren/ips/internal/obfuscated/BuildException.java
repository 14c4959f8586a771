package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;

/** An object read from JSON cannot be built from the values read. */
public class BuildException extends JsonProcessingException {

    public BuildException(String message) {
        super(message, null, null);
    }
}
