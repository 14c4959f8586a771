/*
 * Keeps the Android context it is given, and rejects a null context when it is built.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

/** The location-record source of API 26 and newer. */
public final class OreoFactory extends AbstractRecordSource<LocationRecord> {
    private final Context context;

    public OreoFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
