/*
 * HTTP client set up for the SDK: the base URL comes from SdkConfig.getSzsUrl(), status codes 201
 * through 299 are added to the accepted codes, and the API key is stored under the
 * Sdk-Access-Token entry of the inherited headers map.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Iterator;
import java.util.Map;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class SdkHttpClient extends HttpApiClient {
    public static final SdkHttpClient.Companion Companion = new SdkHttpClient.Companion((DefaultConstructorMarker) null);

    public SdkHttpClient(String apiKey) {
        // super must run first in Java, so the base URL is read before apiKey is checked for null.
        super(SdkConfig.getSzsUrl());
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");

        // Accept 201-299 as success codes too.
        int code;
        for (Iterator codeIterator = ((Iterable) (new IntRange(201, 299))).iterator(); codeIterator.hasNext(); this.successCodes.add(Integer.valueOf(code))) {
            code = ((IntIterator) codeIterator).nextInt();
        }

        Map<String, String> extraHeaders = this.headers;
        Intrinsics.checkExpressionValueIsNotNull(extraHeaders, "extraHeaders");
        // Being a map entry, a later put with the same name would replace the key.
        extraHeaders.put("Sdk-Access-Token", apiKey);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
