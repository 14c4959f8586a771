/*
 * Fetches a map key's pointer info over HTTP. Each call builds a fresh client against SdkConfig's
 * MDS base URL, using the caller's timeout. The client accepts 200–299 and sends the API key in
 * the Sdk-Access-Token header. Any exception, whether from the transport, the status check or
 * parsing, surfaces as MapDownloadException.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

import java.util.Iterator;
import java.util.Map;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class HttpMapKeyPointerInfoFetcher implements MapKeyPointerInfoFetcher {

    @Override
    public MapKeyPointerInfoWithUrlsDTO fetchMapKeyPointerInfo(String apiKey, String mapKeyId, int timeoutMillis) throws MapDownloadException {
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        Intrinsics.checkParameterIsNotNull(mapKeyId, "mapKey");
        try {
            // A new client per call means the key and timeout apply only to this request, and no
            // client state is reused between fetches.
            return new MapKeyPointerInfoClient(apiKey, timeoutMillis).getObject("/api/v4/map-keys/" + mapKeyId + "/map-key-pointer-info", MapKeyPointerInfoWithUrlsDTO.class);
        } catch (Exception e) {
            // Wraps the cause with a fixed log event id, so callers see one exception type
            // whatever failed.
            throw new MapDownloadException(LogEventId.MAP_DOWNLOAD_SERVICE_CLIENT_LOCATION_MANAGER__ERROR_WHILE_DOWNLOADING_MKP_INFO, e);
        }
    }

    private static final class MapKeyPointerInfoClient extends HttpApiClient {
        public static final ClientCompanion companion = new ClientCompanion(null);


        public MapKeyPointerInfoClient(String apiKey, int timeoutMillis) {
            super(SdkConfig.getMdsUrl(), timeoutMillis);
            Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
            // The inclusive range adds 201–299 to the 200 inherited from HttpApiClient.
            Iterator it = new IntRange(201, 299).iterator();
            while (it.hasNext()) {
                int code = ((IntIterator)it).nextInt();
                successCodes.add(Integer.valueOf(code));
            }
            Map<String, String> extraHeaders = this.headers;
            Intrinsics.checkExpressionValueIsNotNull(extraHeaders, "extraHeaders");
            extraHeaders.put("Sdk-Access-Token", apiKey);
        }

        public static final class ClientCompanion {
            private ClientCompanion() {
            }

            public ClientCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
