/*
 * Implements SdkPreferences on one Android SharedPreferences file and hands out a shared instance
 * for the current application context. Every setter commits synchronously. The key-data getters
 * return "" when nothing was saved, and the device id is created on first read and kept after
 * that.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SharedPreferencesStore implements SdkPreferences {
    private static Context appContext;
    private static SdkPreferences instance;
    private SharedPreferences preferences = null;

    private SharedPreferencesStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("SLIndoorLocationSDK_shared_prefs", 0);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Builds a new instance whenever the application context differs from the last one seen,
        // replacing the previous one; synchronized so concurrent callers do not race on creation.
        if (instance == null || !applicationContext.equals(appContext)) {
            appContext = applicationContext;
            instance = new SharedPreferencesStore(applicationContext);
        }
        return instance;
    }

    // Generates and stores a new device id on first use.
    @Override
    public String getDeviceId() {
        String deviceId;
        if (this.preferences.contains("deviceId")) {
            deviceId = this.preferences.getString("deviceId", null);
        } else {
            deviceId = UUID.randomUUID().toString();
            // Stored before returning, so every later call reads the same id from the preferences.
            setDeviceId(deviceId);
        }
        return deviceId;
    }

    @Override
    public SdkVersion getSdkVersion() {
        // Returns null when no version has been stored, so callers must handle a missing version.
        if (this.preferences.contains("SLSdkVersion")) {
            String string = this.preferences.getString("SLSdkVersion", null);
            if (string != null) {
                return new SdkVersion(string);
            }
        }
        return null;
    }

    @Override
    public String getKeyStoreJson() {
        // Defaults to "" when unset; MapKeyManager treats an empty value as nothing stored.
        return this.preferences.getString("sellarenBeaconMessageEncryptionKeyStoreJson", "");
    }

    @Override
    public String getSecureKey() {
        return this.preferences.getString("sellarenBeaconMessageEncryptedSecureKey", "");
    }

    public void setDeviceId(String str) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("deviceId", str);
        // commit writes synchronously and returns only after the change is stored.
        edit.commit();
    }

    @Override
    public void setSdkVersion(SdkVersion sdkVersion) {
        SharedPreferences.Editor edit = this.preferences.edit();
        // sdkVersion must not be null, because toString is called on it; the stored text is what
        // getSdkVersion passes back to the SdkVersion constructor.
        edit.putString("SLSdkVersion", sdkVersion.toString());
        edit.commit();
    }

    @Override
    public void setKeyStoreJson(String str) {
        this.preferences.edit().putString("sellarenBeaconMessageEncryptionKeyStoreJson", str).commit();
    }

    @Override
    public void setSecureKey(String str) {
        this.preferences.edit().putString("sellarenBeaconMessageEncryptedSecureKey", str).commit();
    }
}
