/*
 * Pairs an AES-encrypted JSON text with the AES key in RSA-encrypted form. MapKeyManager writes
 * the JSON to the stored key-store JSON and the key to the stored secure key. Either field may be
 * null.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AndroidBeaconKeyEncryptedData {
    @Nullable
    private final String aesEncryptedJson;
    @Nullable
    private final String rsaEncryptedAesSecureKey;

    @Nullable
    public final String getRsaEncryptedAesSecureKey() {
        return this.rsaEncryptedAesSecureKey;
    }

    @Nullable
    public final String getAesEncryptedJson() {
        return this.aesEncryptedJson;
    }

    /**
     * The key comes first and the JSON second, the reverse of the field declarations; swapping the
     * arguments would store each value where the other is expected.
     */
    public AndroidBeaconKeyEncryptedData(@Nullable String str, @Nullable String str2) {
        this.rsaEncryptedAesSecureKey = str;
        this.aesEncryptedJson = str2;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AndroidBeaconKeyEncryptedData(rsaEncryptedAesSecureKey=");
        stringBuilder.append(this.rsaEncryptedAesSecureKey);
        stringBuilder.append(", aesEncryptedJson=");
        stringBuilder.append(this.aesEncryptedJson);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String str = this.rsaEncryptedAesSecureKey;
        int i = 0;
        // A null field adds 0, so an instance with both fields null hashes to 0, and the result is
        // 31 * hash(key) + hash(json).
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.aesEncryptedJson;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(@Nullable Object ANCHOR) {
        if (this == ANCHOR) {
            return true;
        }
        if (!(ANCHOR instanceof AndroidBeaconKeyEncryptedData)) {
            return false;
        }
        AndroidBeaconKeyEncryptedData androidBeaconKeyEncryptedData = (AndroidBeaconKeyEncryptedData) ANCHOR;
        // Compares the key first and then the JSON; two instances with both fields null are equal.
        if (!Intrinsics.areEqual((Object) this.rsaEncryptedAesSecureKey, (Object) androidBeaconKeyEncryptedData.rsaEncryptedAesSecureKey)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.aesEncryptedJson, (Object) androidBeaconKeyEncryptedData.aesEncryptedJson)) {
            return false;
        }
        return true;
    }
}
