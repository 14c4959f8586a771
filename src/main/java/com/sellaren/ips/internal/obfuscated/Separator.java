package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.io.SerializedString;

/** A fixed piece of text written between root-level values. */
public class Separator extends SerializedString {

    public Separator(String text) {
        super(text);
    }
}
