package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.BeaconObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconV1ObservationDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the beacons seen between two usage reports: one observation per beacon, floor and app
 * state, with the time it was last seen. Only iBeacon ids that the filter accepts are kept.
 */
public final class RadioIdFilter {
    private final Function1<RadioId, Boolean> filter;
    private final Map<String, BeaconObservationDTO> observations = new LinkedHashMap<>();

    public RadioIdFilter(Function1<RadioId, Boolean> filter) {
        this.filter = filter;
    }

    public synchronized void addBeacons(List<WeightedBarEntry> beacons, Floor floor, AppState appState) {
        long now = MathUtils.currentTime();
        String floorId = floor == null ? null : String.valueOf(floor.getFloorNr());
        for (WeightedBarEntry entry : beacons) {
            RadioId radioId = entry.getBar();
            BeaconId beaconId = radioId.asBeaconId();
            if (beaconId != null && filter.invoke(radioId)) {
                String key = beaconId.getIdString() + "/" + floorId + "/" + appState;
                observations.put(key, new BeaconV1ObservationDTO(now, floorId, appState.name(),
                        beaconId.getUuid(), beaconId.getMajor(), beaconId.getMinor()));
            }
        }
    }

    public synchronized List<BeaconObservationDTO> getBeaconObservations() {
        return new ArrayList<>(observations.values());
    }

    public synchronized void clear() {
        observations.clear();
    }
}
