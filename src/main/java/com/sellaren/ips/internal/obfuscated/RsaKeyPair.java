/*
 * Immutable pair of a java.security private key and public key, which MapKeyManager passes to
 * AndroidKeyStoreCipher for encrypting and decrypting its stored keys. Equality and hashing rely
 * on the two key objects' own equals and hashCode.
 */
package com.sellaren.ips.internal.obfuscated;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsaKeyPair {
    @NotNull
    private final PrivateKey privateKey;
    @NotNull
    private final PublicKey publicKey;

    @NotNull
    public final PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    @NotNull
    public final PublicKey getPublicKey() {
        return this.publicKey;
    }

    public RsaKeyPair(@NotNull PrivateKey privateKey, @NotNull PublicKey publicKey) {
        Intrinsics.checkParameterIsNotNull(privateKey, "privateKey");
        Intrinsics.checkParameterIsNotNull(publicKey, "publicKey");
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Labels the text AndroidKeyStore rather than the class name and includes each key's own
        // toString output.
        stringBuilder.append("AndroidKeyStore(privateKey=");
        stringBuilder.append(this.privateKey);
        stringBuilder.append(", publicKey=");
        stringBuilder.append(this.publicKey);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        PrivateKey privateKey = this.privateKey;
        int i = 0;
        // The hash is 31 times the private key's hash plus the public key's hash, matching equals,
        // which compares both keys.
        int hashCode = (privateKey != null ? privateKey.hashCode() : 0) * 31;
        PublicKey publicKey = this.publicKey;
        if (publicKey != null) {
            i = publicKey.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(@Nullable Object ANCHOR) {
        if (this == ANCHOR) {
            return true;
        }
        if (!(ANCHOR instanceof RsaKeyPair)) {
            return false;
        }
        RsaKeyPair rsaKeyPair = (RsaKeyPair) ANCHOR;
        if (!Intrinsics.areEqual(this.privateKey, rsaKeyPair.privateKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publicKey, rsaKeyPair.publicKey)) {
            return false;
        }
        return true;
    }
}
