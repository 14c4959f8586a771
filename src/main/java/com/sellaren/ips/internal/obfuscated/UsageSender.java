package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.BeaconObservationsDTO;

public final class UsageSender {
    /**
     * Posts the beacon observations as JSON to the beacon-usage service's endpoint of the map
     * (POST {bss}/api/v1/buildings/{mapId}/beacon-observations). Any exception is logged and
     * yields false.
     */
    public final boolean send(String apiKey, String mapId, BeaconObservationsDTO observations) {
        try {
            String json = new BeaconObservationsDTO.Converter().serialize(observations);
            new AuthenticatedApiClient(apiKey, SdkConfig.getBssUrl()).postJson("/api/v1/buildings/" + mapId + "/beacon-observations", json);
            return true;
        } catch (Exception e) {
            Logger.INSTANCE.log("Error in sendBeaconObservations: " + e);
            return false;
        }
    }
}
