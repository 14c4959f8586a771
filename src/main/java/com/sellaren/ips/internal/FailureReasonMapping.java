/*
 * A switch lookup table indexed by ErrorType ordinal. FAILED_SERVER_COMMUNICATION maps to case 1
 * and MISSING_INTERNET_CONNECTION to case 2. Every other constant stays 0.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.ErrorType;

public final class FailureReasonMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ErrorType.values().length];

    static {
        $EnumSwitchMapping$0[ErrorType.FAILED_SERVER_COMMUNICATION.ordinal()] = 1;
        $EnumSwitchMapping$0[ErrorType.MISSING_INTERNET_CONNECTION.ordinal()] = 2;
    }
}
