/*
 * Wraps the two device-session calls to the server at SdkConfig.getSldbUrl(): one starts a session
 * for a map from the serialized usage info, and the other posts a follow-up command under the same
 * building path. Both catch every exception, log it and report failure as null or false instead of
 * throwing.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.DeviceResponseDTO;

public final class DeviceSessionClient {
    public final DeviceSessionInfo startDeviceSession(String apiKey, UsageInfo usageInfo) {
        try {
            String json = new UsageInfo.Adapter().toJson(usageInfo);
            UsedMapInfo usedMapInfo = usageInfo.getUsedMapInfo();
            MapInfo mapInfo = usedMapInfo.getMapInfo();
            String mapId = mapInfo.getMapId();
            String serverAddress = SdkConfig.getSldbUrl();
            // The response body is parsed into a DeviceResponseDTO, whose fields are copied one
            // for one into the returned DeviceSessionInfo.
            DeviceResponseDTO deviceResponseDTO = new AuthenticatedApiClient(apiKey, serverAddress).postObject("/api/v3/buildings/" + mapId + "/device-session/start", json, DeviceResponseDTO.class);
            String deviceSessionId = deviceResponseDTO.getDeviceSessionId();
            boolean logLocation = deviceResponseDTO.getLogLocation();
            boolean logWifi = deviceResponseDTO.getLogWifi();
            int locUpdateInterval = deviceResponseDTO.getLocUpdateInterval();
            int wifiUpdateInterval = deviceResponseDTO.getWifiUpdateInterval();
            long checksum = deviceResponseDTO.getChecksum();
            return new DeviceSessionInfo(deviceSessionId, logLocation, logWifi, locUpdateInterval, wifiUpdateInterval, checksum);
        } catch (Exception e) {
            Logger.INSTANCE.log("Error in startDeviceSession: " + e);
            return null;
        }
    }

    public final boolean sendDeviceSession(String apiKey, String mapId, String pathEnding) {
        try {
            String serverAddress = SdkConfig.getSldbUrl();
            // pathEnding may carry a query string, such as "end?deviceSessionId=" plus the id;
            // true means only that no exception was thrown.
            new AuthenticatedApiClient(apiKey, serverAddress).openPost("/api/v3/buildings/" + mapId + "/device-session/" + pathEnding, "text/plain");
            return true;
        } catch (Exception e) {
            Logger.INSTANCE.log("Error in sendDeviceSession: " + e);
            return false;
        }
    }
}
