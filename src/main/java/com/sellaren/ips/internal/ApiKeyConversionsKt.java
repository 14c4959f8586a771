/*
 * Extracts a customer id from an ApiKey. A value that already parses as a UUID is returned in
 * canonical string form. Otherwise the value is Base64-decoded, decrypted with a fixed key through
 * LegacyCipher and parsed again. Any failure on either path yields null instead of an exception.
 */
package com.sellaren.ips.internal;

import android.util.Base64;

import com.sellaren.ips.ApiKey;
import com.sellaren.ips.internal.obfuscated.Charsets;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.LegacyCipher;

import java.nio.charset.Charset;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiKeyConversionsKt {
    @Nullable
    public static final String toCustomerIdOrNull(@NotNull ApiKey toCustomerIdOrNull) {
        Intrinsics.checkParameterIsNotNull(toCustomerIdOrNull, "$this$toCustomerIdOrNull");
        try {
            // UUID.fromString throws on a malformed value, which sends control to the legacy
            // branch. toString normalizes the result, so an uppercase UUID comes back in
            // lowercase.
            return UUID.fromString(toCustomerIdOrNull.getValue()).toString();
        } catch (Exception e) {
            // Legacy keys carry the customer id in an encoded Base64 form
            try {
                // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws
                // IllegalArgumentException, which the catch below turns into null.
                byte[] apiKey = Base64.decode(toCustomerIdOrNull.getValue(), 0);
                Intrinsics.checkExpressionValueIsNotNull((Object) apiKey, "Base64.decode(value, 0)");
                byte[] key = "legacy-customer-id------------------".getBytes(Charsets.a);
                Intrinsics.checkExpressionValueIsNotNull((Object) key, "(this as java.lang.String).getBytes(charset)");
                byte[] decrypted = LegacyCipher.decrypt(apiKey, key);
                Charset resultCharset = Charsets.e;
                return UUID.fromString(new String(decrypted, resultCharset)).toString();
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
