package com.sellaren.ips.internal.obfuscated;

/**
 * A result of 1 leaves the particle weight unchanged, as UnitParticleWeight shows.
 */
public interface ParticleWeightFunction {

    /**
     * Computes a weight factor for the provided particle set.
     *
     * @param particleSet the set of particles to weight
     * @param typeResolver the link type resolver
     *
     * @return the factor to apply to the particle weight
     */
    double weightOf(ParticleSet particleSet, LinkTypeResolver typeResolver);
}
