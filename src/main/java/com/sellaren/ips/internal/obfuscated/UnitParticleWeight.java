/*
 * Neutral weight function: applying its factor leaves particle weights unchanged.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Always returns a weight of 1.
 */
public class UnitParticleWeight implements ParticleWeightFunction {

    @Override
    public double weightOf(ParticleSet particleSet, LinkTypeResolver typeResolver) {
        return 1;
    }
}
