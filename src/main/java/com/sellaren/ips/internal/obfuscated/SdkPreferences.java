/*
 * Persistent SDK settings: a device id, the encrypted key-store JSON and secure key that
 * MapKeyManager stores, and the stored SDK version.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SdkPreferences {
    String getDeviceId();

    String getKeyStoreJson();

    String getSecureKey();

    SdkVersion getSdkVersion();

    void setKeyStoreJson(String str);

    void setSdkVersion(SdkVersion sdkVersion);

    void setSecureKey(String str);
}
