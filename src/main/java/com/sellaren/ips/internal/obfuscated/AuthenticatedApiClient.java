/*
 * HTTP client that authenticates each request with an API key and accepts any 2xx status. The
 * constructor widens the inherited success list from 200 to 200–299. It also puts the key under
 * the Sdk-Access-Token header, which HttpApiClient copies onto each connection it opens.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Iterator;
import java.util.Map;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class AuthenticatedApiClient extends HttpApiClient {

    private static final String ACCESS_TOKEN = "Sdk-Access-Token";
    public static final Companion companion = new Companion(null);

    public AuthenticatedApiClient(String apiKey, String serverAddress) {
        super(serverAddress);
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        Intrinsics.checkParameterIsNotNull(serverAddress, "serverAddress");
        // IntRange is inclusive at both ends, so this adds 201 through 299, which is 99 codes.
        Iterator it = new IntRange(201, 299).iterator();
        while (it.hasNext()) {
            int code = ((IntIterator) it).nextInt();
            successCodes.add(Integer.valueOf(code));
        }
        Map<String, String> map = this.headers;
        Intrinsics.checkExpressionValueIsNotNull(map, "extraHeaders");
        map.put(ACCESS_TOKEN, apiKey);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
