/*
 * Returns one minus the particle set's ELEVATOR fraction from fractionOf, so 0.25 gives 0.75.
 */
package com.sellaren.ips.internal.obfuscated;

public class ElevatorParticleWeight implements ParticleWeightFunction {

    @Override
    public double weightOf(ParticleSet particleSet, LinkTypeResolver typeResolver) {
        double elevatorFraction = particleSet.fractionOf(LinkType.ELEVATOR, typeResolver);
        return 1 - elevatorFraction;
    }
}
