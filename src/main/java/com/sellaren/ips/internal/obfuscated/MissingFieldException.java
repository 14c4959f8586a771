package com.sellaren.ips.internal.obfuscated;

/** A required field was absent from the JSON object read. */
public class MissingFieldException extends BuildException {

    public MissingFieldException(String message) {
        super(message);
    }
}
