/*
 * Sends one location upload: LocationListAdapter serializes the request, which is posted as JSON
 * to the building's device-data location path on the SdkConfig.getUasUrl() server.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LocationUploader {
    public final boolean uploadLocations(String apiKey, String mapId, LocationListRequest locationListRequest) {
        try {
            String json = new LocationListRequest.LocationListAdapter().toJson(locationListRequest);
            String serverAddress = SdkConfig.getUasUrl();
            new AuthenticatedApiClient(apiKey, serverAddress).postJson("/v2/api/buildings/" + mapId + "/device-data/location", json);
            // Returns true when no exception was thrown; any error is logged and gives false.
            return true;
        } catch (Exception e) {
            Logger.INSTANCE.log("Error in uploadLocations: " + e);
            return false;
        }
    }
}
