/*
 * Names the radio selection strategies, each tied to a string key such as "FILL_WITH_STRONGEST".
 * Companion.fromKey maps a key back to its constant by checking the constants' keys in declaration
 * order and returning the first match.
 */
package com.sellaren.ips.internal.obfuscated;

public enum SelectionStrategy {
    /**
     * Each key is the constant name in upper case with underscores; fromKey compares against these
     * keys, not against name().
     */
    TimeWindow("TIME_WINDOW"), StrongestInTimeWindow("STRONGEST_IN_TIME_WINDOW"), FillWithStrongest(
            "FILL_WITH_STRONGEST"), FillWithRandom("FILL_WITH_RANDOM");

    public static final SelectionStrategy.Companion Companion = new SelectionStrategy.Companion(
            (DefaultConstructorMarker) null);
    private final String key;

    public final String getKey() {
        return this.key;
    }

    private SelectionStrategy(String key) {
        this.key = key;
    }

    public static final class Companion {

        // Falls back to TimeWindow when no strategy has the given key
        public final SelectionStrategy fromKey(String value) {
            SelectionStrategy[] strategies = SelectionStrategy.values();
            int count = strategies.length;
            for (int index = 0; index < count; ++index) {
                SelectionStrategy strategy = strategies[index];
                if (Intrinsics.areEqual((Object) strategy.getKey(), (Object) value)) {
                    return strategy;
                }
            }

            return SelectionStrategy.TimeWindow;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
