package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

/**
 * Lookup of pointer info for a map key. HttpMapKeyPointerInfoFetcher is the HTTP implementation.
 */
public interface MapKeyPointerInfoFetcher {
    /**
     * Fetches a map key's pointer info.
     *
     * @param apiKey the api key to authenticate
     * @param mapKeyId the id of the map key to fetch
     * @param timeoutMillis the operation timeout
     * @return an instance of the fetched map key pointer info
     * @throws MapDownloadException in case the operation fails
     */
    MapKeyPointerInfoWithUrlsDTO fetchMapKeyPointerInfo(String apiKey, String mapKeyId, int timeoutMillis) throws MapDownloadException;
}
