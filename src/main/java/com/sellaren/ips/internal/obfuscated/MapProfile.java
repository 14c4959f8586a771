package com.sellaren.ips.internal.obfuscated;

/**
 * How the filter treats the ends of the path network (StepConstraintHandler) and how many poor
 * radio fits in a row it takes before reinitialising (HealthCounter).
 */
public interface MapProfile {
    /** How far, in map units, a particle may stand past the end of its link and still be on it. */
    double getSnapDistance();

    /** Whether a particle that reaches a dead end is dropped at once. */
    boolean isPenalizeDeadEnds();

    int getHealthLimit();
}
