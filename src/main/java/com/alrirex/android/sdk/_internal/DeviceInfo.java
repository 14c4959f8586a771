/*
 * Captures the app's package name and version name from the package manager in one call to from().
 */
package com.alrirex.android.sdk._internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's package name and version. */
public class DeviceInfo {
    public final String bundleId;
    public final String bundleVersion;

    private DeviceInfo(String bundleId, String bundleVersion) {
        this.bundleId = bundleId;
        this.bundleVersion = bundleVersion;
    }

    public static DeviceInfo from(Context context) {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.instance.warn("IACore", "no package info: %s", e.getMessage());
        }
        return new DeviceInfo(context.getPackageName(), version);
    }
}
