package com.sellaren.ips.internal.obfuscated;

/** The range an Integrator integrates over and the number of equal steps it starts from. */
public final class IntegrationParams {
    private final double lowerBound;
    private final double upperBound;
    private final int steps;

    public IntegrationParams(double lowerBound, double upperBound, int steps) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.steps = steps;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getUpperBound() {
        return upperBound;
    }

    public int getSteps() {
        return steps;
    }
}
