/*
 * Holds one step's length and heading, with a copy constructor. Every instance shares the static
 * STEP type tag.
 */
package com.sellaren.ips.internal.obfuscated;

public class Step {

    public static final NavFilterStatus type = NavFilterStatus.STEP;

    public double length;

    public double heading;

    public Step(double length, double heading) {
        this.length = length;
        this.heading = heading;
    }

    public Step(Step other) {
        this.length = other.length;
        this.heading = other.heading;
    }

    @Override
    public String toString() {
        return "Step; length = " + length + ", heading = " + heading + "\n";
    }
}
