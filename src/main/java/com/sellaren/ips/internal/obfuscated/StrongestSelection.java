/*
 * Buffer-limit function returning the strongest buffered measurements. It sorts them by entry RSSI
 * from highest to lowest and keeps at most maxSelection from the front.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Comparator;
import java.util.List;
import kotlin.comparisons.ComparisonsKt;

final class StrongestSelection extends Lambda implements Function2 {

    public static final StrongestSelection INSTANCE = new StrongestSelection();

    public final List<BufferedRadioMeasurement> select(List<BufferedRadioMeasurement> bufferedRadioMeasurements,
                                                       int maxSelection) {
        List<BufferedRadioMeasurement> sorted = CollectionsKt.sortedWith(
                (Iterable) bufferedRadioMeasurements, (Comparator) (new RssiDescendingComparator()));
        // With RSSI -70, -55 and -62 and maxSelection 2, the result is -55 then -62. A
        // maxSelection of 0 gives an empty list, and a negative count would be an illegal subList
        // end; RadioSampleBuffer clamps it at 0.
        return sorted.subList(
                0,
                Math.min(maxSelection, sorted.size()));
    }

    @Override
    public Object invoke(Object measurements, Object maxSelection) {
        return this.select((List) measurements, ((Number) maxSelection).intValue());
    }

    StrongestSelection() {
        super(2);
    }

    public static final class RssiDescendingComparator<T> implements Comparator<T> {

        @Override
        public final int compare(T first, T second) {
            // Comparing second before first reverses ascending Double order, giving descending
            // RSSI.
            return ComparisonsKt.compareValues(Double.valueOf(((BufferedRadioMeasurement) second)
                    .getEntry()
                    .getRssi()), Double.valueOf(((BufferedRadioMeasurement) first).getEntry().getRssi()));
        }
    }
}
