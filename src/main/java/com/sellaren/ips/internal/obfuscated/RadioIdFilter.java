package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.BeaconObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconV1ObservationDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Collects the beacons of the scans that the filter accepts, for the beacon usage report: per
 * beacon, floor and app state, the last time it was seen. Only beacons with a uuid / major / minor
 * form are reported.
 */
public final class RadioIdFilter {
    private final Function1<? super RadioId, Boolean> accepts;
    private final Map<List<Object>, BeaconV1ObservationDTO> observations = new LinkedHashMap<>();

    public RadioIdFilter(Function1<? super RadioId, Boolean> accepts) {
        this.accepts = accepts;
    }

    public synchronized void addBeacons(List<? extends WeightedBarEntry> beacons, int floorNr, AppState appState) {
        long now = System.currentTimeMillis();
        for (WeightedBarEntry entry : beacons) {
            BeaconId beaconId = entry.getBar().asBeaconId();
            if (beaconId == null || !this.accepts.invoke(entry.getBar())) {
                continue;
            }
            String floorId = String.valueOf(floorNr);
            this.observations.put(List.of(beaconId, floorId, appState),
                    new BeaconV1ObservationDTO(now, floorId, appState.name(), beaconId.getUuid(), beaconId.getMajor(), beaconId.getMinor()));
        }
    }

    public synchronized List<BeaconObservationDTO> getBeaconObservations() {
        return new ArrayList<>(this.observations.values());
    }

    public synchronized void clear() {
        this.observations.clear();
    }
}
