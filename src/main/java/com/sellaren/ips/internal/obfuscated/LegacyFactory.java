package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

/** The location-record source before API 26, with a clock of its own. */
public final class LegacyFactory extends AbstractRecordSource<LocationRecord> {
    private final Context context;
    private final TimeSource timeSource;

    public LegacyFactory(Context context, TimeSource timeSource) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(timeSource, "timeSource");
        this.context = context;
        this.timeSource = timeSource;
    }
}
