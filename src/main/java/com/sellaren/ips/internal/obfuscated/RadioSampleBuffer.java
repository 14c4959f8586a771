/*
 * Keeps the latest measurement of each beacon from earlier scans and tops up each new scan with
 * some of them. selectRadios first drops buffered entries that are too old or below the minimum
 * RSSI. It works out how many slots remain under the maximum radio count and lets bufferLimit pick
 * that many from the remaining entries. It returns the current scan followed by the picks, and
 * only then stores the current scan. Which buffered entries are picked depends entirely on
 * bufferLimit, for example first stored or strongest.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entry for each beacon that has been seen.
 * This is used to add previous measurements to a received scan
 */
public abstract class RadioSampleBuffer implements RadioSelector {

    /**
     * Supplies minRssi, maxAgeSeconds and maxRadioCount for pruning and slot counting.
     */
    private final RadioSettings settings;
    /**
     * Receives the remaining buffered measurements and the free-slot count, and returns those to
     * add. Its result is used as is, so it must not exceed that count if the total is to stay
     * within maxRadioCount.
     */
    private final Function2<List<BufferedRadioMeasurement>, Integer, List<BufferedRadioMeasurement>> bufferLimit;
    /**
     * Latest measurement per beacon id. Iteration follows the order in which each id was first
     * put, and overwriting an id keeps its place. An id removed by pruning and seen again moves to
     * the end.
     */
    private final Map<RadioId, BufferedRadioMeasurement> measurementsByBeacon;

    /**
     * Removes each buffered entry whose RSSI is strictly below settings.getMinRssi(); an entry
     * equal to it stays. All matching ids are gathered before any removal from the map.
     */
    private final void pruneByCount() {
        // remove any beacons that are below our minimum radio strength
        Iterable entries = (Iterable) MapsKt.toList(this.measurementsByBeacon);
        Collection weakEntries = new ArrayList();
        Iterator entryIterator = entries.iterator();

        while (entryIterator.hasNext()) {
            Object element = entryIterator.next();
            Pair entry = (Pair) element;
            boolean isWeak = ((BufferedRadioMeasurement) entry.getSecond()).getEntry().getRssi() < this.settings.getMinRssi();
            if (isWeak) {
                weakEntries.add(element);
            }
        }

        Iterable weakEntryList = (Iterable) ((List) weakEntries);
        Collection weakIds = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(weakEntryList, 10)));
        Iterator weakIterator = weakEntryList.iterator();

        while (weakIterator.hasNext()) {
            Object item = weakIterator.next();
            weakIds.add(((Pair) item).getFirst());
        }

        Iterable idList = (Iterable) ((List) weakIds);
        Iterator idIterator = idList.iterator();

        while (idIterator.hasNext()) {
            Object element = idIterator.next();
            RadioId beaconId = (RadioId) element;
            this.measurementsByBeacon.remove(beaconId);
        }

    }

    /**
     * Timestamps are nanoseconds: an entry goes when fromTimestamp minus its timestamp exceeds
     * maxAgeSeconds × 1e9. With 5 s and now at 7e9, an entry from 1e9 (age 6e9) is dropped, and
     * one from 2e9 (age exactly 5e9) stays.
     */
    private final void pruneByAge(long fromTimestamp) {
        // remove any beacons older than our allowed interval
        Iterable entries = (Iterable) MapsKt.toList(this.measurementsByBeacon);
        Collection oldEntries = new ArrayList();
        Iterator entryIterator = entries.iterator();

        while (entryIterator.hasNext()) {
            Object element = entryIterator.next();
            Pair entry = (Pair) element;
            boolean isOld = (double) (fromTimestamp - ((BufferedRadioMeasurement) entry.getSecond()).getTimestamp()) > this.settings.getMaxAgeSeconds()
                    * 1.0E9D;
            if (isOld) {
                oldEntries.add(element);
            }
        }

        Iterable oldEntryList = (Iterable) ((List) oldEntries);
        Collection oldIds = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(oldEntryList, 10)));
        Iterator oldIterator = oldEntryList.iterator();

        while (oldIterator.hasNext()) {
            Object item = oldIterator.next();
            oldIds.add(((Pair) item).getFirst());
        }

        Iterable idList = (Iterable) ((List) oldIds);
        Iterator idIterator = idList.iterator();

        while (idIterator.hasNext()) {
            Object element = idIterator.next();
            RadioId beaconId = (RadioId) element;
            this.measurementsByBeacon.remove(beaconId);
        }

    }

    /**
     * Stamps each entry with the scan timestamp and puts it under its getBar() id, replacing any
     * older measurement for that beacon. A scan listing one id twice keeps the later entry.
     */
    private final void storeScan(List<? extends WeightedBarEntry> radios, long timestamp) {
        Iterator radioIterator = radios.iterator();

        while (radioIterator.hasNext()) {
            WeightedBarEntry entry = (WeightedBarEntry) radioIterator.next();
            Map<RadioId, BufferedRadioMeasurement> measurements = this.measurementsByBeacon;
            RadioId beaconId = entry.getBar();
            BufferedRadioMeasurement measurement = new BufferedRadioMeasurement(entry, timestamp);
            measurements.put(beaconId, measurement);
        }

    }

    @Override
    public List<WeightedBarEntry> selectRadios(List<? extends WeightedBarEntry> radioScan,
                                               long timestamp) {
        // Both prunes run before selection, so expired or weak entries are never offered to
        // bufferLimit.
        this.pruneByAge(timestamp);
        this.pruneByCount();
        // Free slots, clamped at 0: maxRadioCount 10 with a 7-entry scan leaves 3, while a
        // 12-entry scan leaves 0 and adds nothing buffered.
        int maxToSelect = Math.max(0, this.settings.getMaxRadioCount() - radioScan.size());
        Iterable buffered = (Iterable) this.bufferLimit.invoke(CollectionsKt.toMutableList((Iterable) this.measurementsByBeacon.values()), Integer.valueOf(maxToSelect));
        Collection previousEntries = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(buffered, 10)));
        Iterator bufferedIterator = buffered.iterator();

        while (bufferedIterator.hasNext()) {
            Object item = bufferedIterator.next();
            BufferedRadioMeasurement measurement = (BufferedRadioMeasurement) item;
            previousEntries.add(measurement.getEntry());
        }

        // Current scan entries come first, then buffered ones in the order bufferLimit returned
        // them.
        List<WeightedBarEntry> selected =
                CollectionsKt.plus((Collection) radioScan, (Iterable) ((List) previousEntries));
        // Storing after selection means the entries offered above all come from earlier calls.
        this.storeScan(radioScan, timestamp);
        return selected;
    }

    private RadioSampleBuffer(RadioSettings settings,
                              Function2<? super List<BufferedRadioMeasurement>, ? super Integer, ? extends List<BufferedRadioMeasurement>> bufferLimit) {
        this.settings = settings;
        this.bufferLimit = (Function2<List<BufferedRadioMeasurement>, Integer, List<BufferedRadioMeasurement>>) (Function2) bufferLimit;
        this.measurementsByBeacon = new LinkedHashMap<>();
    }

    // Used by subclasses; the marker argument is ignored.
    public RadioSampleBuffer(RadioSettings settings,
                             Function2 bufferLimit,
                             DefaultConstructorMarker constructorMarker) {
        this(settings, bufferLimit);
    }
}
