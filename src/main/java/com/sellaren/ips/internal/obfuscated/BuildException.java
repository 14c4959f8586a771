package com.sellaren.ips.internal.obfuscated;

/** An object read from JSON cannot be built from the values read. */
public class BuildException extends av {

    public BuildException(String message) {
        super(message, null);
    }
}
