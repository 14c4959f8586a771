/*
 * Adjusts a particle's state for a given step.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StepConstraint {
    void applyConstraint(ParticleState particleState, Step step);
}
