/*
 * Saturating counter held between zero and minus the map profile's health limit. Increment and
 * decrement clamp at those bounds, and isHealthy holds only while the counter sits at the lower
 * bound.
 */
package com.sellaren.ips.internal.obfuscated;

public class HealthCounter {

    private final int lowerBound;
    private final int upperBound;
    private int counter;

    HealthCounter(MapProfile mapProfile) {
        upperBound = 0;
        lowerBound = -mapProfile.getHealthLimit();
        reset();
    }

    public void reset() {
        counter = 0;
    }

    public void increment() {
        counter = Math.min(upperBound, counter + 1);
    }

    public void decrement() {
        counter = Math.max(lowerBound, counter - 1);
    }

    public boolean isHealthy() {
        // With a limit of 3, three decrements from reset make it healthy.
        return counter <= lowerBound;
    }

    @Override
    public String toString() {
        return "HealthState [counter=" + counter + ", lowerBound=" + lowerBound + ", upperBound=" + upperBound + "]";
    }
}
