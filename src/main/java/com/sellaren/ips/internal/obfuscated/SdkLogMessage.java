/*
 * A GELF message preset with the SDK's fixed host name.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SdkLogMessage extends GelfMessage {
    public SdkLogMessage() {
        this.host = "stepinside-android-sdk";
    }
}
