/*
 * Process-wide singleton that reads android.os.Build afresh on each lookup.
 */
package com.alrirex.android.sdk._internal;

import android.os.Build;

/** The phone's Android release and make. */
public class PlatformInfo {
    public enum Property { VERSION_RELEASE, DEVICE, MANUFACTURER, PRODUCT, MODEL }

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final PlatformInfo INSTANCE = new PlatformInfo();

    public static PlatformInfo getInstance() {
        return INSTANCE;
    }

    public String get(Property property) {
        // A null property throws NullPointerException at this switch.
        switch (property) {
            case VERSION_RELEASE:
                return Build.VERSION.RELEASE;
            case DEVICE:
                return Build.DEVICE;
            case MANUFACTURER:
                return Build.MANUFACTURER;
            case PRODUCT:
                return Build.PRODUCT;
            // MODEL reaches this line because it is the only constant without its own case.
            default:
                return Build.MODEL;
        }
    }
}
