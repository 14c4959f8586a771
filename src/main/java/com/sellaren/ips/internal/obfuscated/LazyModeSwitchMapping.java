/*
 * Table from each LazyThreadSafetyMode ordinal to the case number LazyKt switches on, filled once
 * when the class loads.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LazyModeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[LazyThreadSafetyMode.values().length];

    static {
        $EnumSwitchMapping$0[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $EnumSwitchMapping$0[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $EnumSwitchMapping$0[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
