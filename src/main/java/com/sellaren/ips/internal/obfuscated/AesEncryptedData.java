/*
 * Holds an encrypted byte payload together with the key bytes that go with it, as an immutable
 * value type. equals and hashCode compare array contents rather than array identity, so two
 * instances built from equal but distinct arrays are equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AesEncryptedData {
    @NotNull
    private final byte[] encryptedData;
    @NotNull
    private final byte[] secureKey;

    @NotNull
    public final byte[] getEncryptedData() {
        return this.encryptedData;
    }

    @NotNull
    public final byte[] getSecureKey() {
        return this.secureKey;
    }

    /**
     * Stores the given arrays as they are, without copying, so later writes to either caller array
     * show through the getters and change equality and hash.
     */
    public AesEncryptedData(@NotNull byte[] bArr, @NotNull byte[] bArr2) {
        Intrinsics.checkParameterIsNotNull(bArr, "encryptedData");
        Intrinsics.checkParameterIsNotNull(bArr2, "secureKey");
        this.encryptedData = bArr;
        this.secureKey = bArr2;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AesEncryptedData(encryptedData=");
        stringBuilder.append(Arrays.toString(this.encryptedData));
        stringBuilder.append(", secureKey=");
        stringBuilder.append(Arrays.toString(this.secureKey));
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        byte[] bArr = this.encryptedData;
        int i = 0;
        // Combines the content hashes as 31 * hash(encryptedData) + hash(secureKey), matching the
        // content comparison in equals.
        int hashCode = (bArr != null ? Arrays.hashCode(bArr) : 0) * 31;
        byte[] bArr2 = this.secureKey;
        if (bArr2 != null) {
            i = Arrays.hashCode(bArr2);
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(@Nullable Object ANCHOR) {
        if (this == ANCHOR) {
            return true;
        }
        if (!(ANCHOR instanceof AesEncryptedData)) {
            return false;
        }
        AesEncryptedData aesEncryptedData = (AesEncryptedData) ANCHOR;
        // Arrays.equals checks length and every byte, so arrays of different lengths are never
        // equal.
        if (!Arrays.equals(this.encryptedData, aesEncryptedData.encryptedData)) {
            return false;
        }
        if (!Arrays.equals(this.secureKey, aesEncryptedData.secureKey)) {
            return false;
        }
        return true;
    }
}
