/*
 * Buffer-limit function that keeps measurements in the order given and returns at most the first
 * maxSelection: with five measurements and maxSelection 3 the first three come back, and a larger
 * maxSelection returns all five.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

final class FirstInOrderSelection extends Lambda implements Function2 {

    public static final FirstInOrderSelection INSTANCE = new FirstInOrderSelection();

    public final List<BufferedRadioMeasurement> select(List<BufferedRadioMeasurement> bufferedRadioMeasurements,
                                                       int maxSelection) {
        List<BufferedRadioMeasurement> ordered = CollectionsKt.toList((Iterable) bufferedRadioMeasurements);
        return ordered.subList(0, Math.min(maxSelection, ordered.size()));
    }

    @Override
    public Object invoke(Object measurements, Object maxSelection) {
        return this.select((List) measurements, ((Number) maxSelection).intValue());
    }

    FirstInOrderSelection() {
        super(2);
    }
}
