/*
 * Collects device identity for the SDK. It combines a persisted device id from
 * SharedPreferencesStore with android.os.Build properties, SdkConfig values and the Android OS
 * marker.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceInfoProvider {
    public static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    @NotNull
    public static final String getDeviceId(@Nullable Context context) {
        // SharedPreferencesStore creates and stores an id on first access and returns that stored
        // id after that, so repeated calls agree.
        SdkPreferences instance = SharedPreferencesStore.getInstance(context);
        Intrinsics.checkExpressionValueIsNotNull(instance, "SLSharedPreferencesSingleton.getInstance(context)");
        String deviceId = instance.getDeviceId();
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "SLSharedPreferencesSingl\u2026nstance(context).deviceId");
        return deviceId;
    }

    @NotNull
    public final DeviceInfo createDeviceInfo(@Nullable Context context) {
        return new DeviceInfo(getDeviceId(context), SdkConfig.version, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.FINGERPRINT, SdkConfig.sdkType, DeviceOs.ANDROID);
    }
}
