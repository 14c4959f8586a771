package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.FailureReason;

/**
 * FAILED_SERVER_COMMUNICATION maps to case 1 and MISSING_INTERNET_CONNECTION to case 2. Every
 * other reason maps to 0.
 */
public final class FailureReasonMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[FailureReason.values().length];

    static {
        $EnumSwitchMapping$0[FailureReason.FAILED_SERVER_COMMUNICATION.ordinal()] = 1;
        $EnumSwitchMapping$0[FailureReason.MISSING_INTERNET_CONNECTION.ordinal()] = 2;
    }
}
