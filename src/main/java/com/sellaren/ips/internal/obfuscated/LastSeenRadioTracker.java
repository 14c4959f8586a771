/*
 * Records when each radio was last seen and which configured radios are still unseen. markSeen
 * removes seen radios from the configured set and stores timestamps. buildResult packs the scan,
 * its radio ids plus recently seen ones, and a copy of the unseen configured radios into a
 * CategorizedRadioScanForNegInfo.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LastSeenRadioTracker {

    private Map<RadioId, Long> lastSeenByRadio = new LinkedHashMap<>();
    private Set<RadioId> configuredRadios = new LinkedHashSet<>();

    public LastSeenRadioTracker() {
    }

    public LastSeenRadioTracker(Collection<RadioId> radios) {
        configuredRadios.addAll(radios);
    }

    public CategorizedRadioScanForNegInfo buildResult(CategorizedRadioScan categorizedRadioScan,
                                                      RadioSettings settings) {
        Set<RadioId> radiosSeenSinceValidFrom = categorizedRadioScan.getAllRadioIds();
        // Window seconds become nanoseconds: with a 2.5 s window and a scan at 10e9, radios last
        // seen after 7.5e9 are added.
        radiosSeenSinceValidFrom.addAll(radiosSeenSince(categorizedRadioScan.timestamp
                - (long) (settings.getRecentWindowSeconds() * 1E9)));
        return new CategorizedRadioScanForNegInfo(categorizedRadioScan,
                radiosSeenSinceValidFrom,
                new HashSet<>(configuredRadios));
    }

    public Set<RadioId> radiosSeenSince(Long timestampThreshold) {
        Set<RadioId> radios = new LinkedHashSet<>();
        for (RadioId radio : lastSeenByRadio.keySet()) {
            // Only radios flagged isSimulated and last seen strictly after the threshold are
            // returned.
            if (!radio.isSimulated() || lastSeenByRadio.get(radio) <= timestampThreshold) {
                continue;
            }
            radios.add(radio);
        }
        return radios;
    }

    public void markSeen(Collection<RadioId> radioIds, Long timestamp) {
        // Every given id leaves the configured set, whether or not it is timestamped below.
        configuredRadios.removeAll(radioIds);
        for (RadioId radio : radioIds) {
            if (!radio.isSimulated()) {
                continue;
            }
            lastSeenByRadio.put(radio, timestamp);
        }
    }

    @Override
    public String toString() {
        return "LastSeenRadio{" + "lastSeen=" + lastSeenByRadio + '}';
    }
}
