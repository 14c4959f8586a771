package com.sellaren.ips.internal.obfuscated;

/**
 * A radio id ("bar") with a weight, such as the signal level the radio map expects for it.
 */
public class WeightedBar<K, V> {
    private final K bar;
    private final V weight;

    public WeightedBar(K bar, V weight) {
        this.bar = bar;
        this.weight = weight;
    }

    public K getBar() {
        return bar;
    }

    public V getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return bar + "=" + weight;
    }
}
