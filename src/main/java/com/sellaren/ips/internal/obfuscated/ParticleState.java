package com.sellaren.ips.internal.obfuscated;

/**
 * One particle of the filter: a position on the path network, its weight and its own estimate of
 * the bias of the motion sensors' heading, in radians.
 */
public class ParticleState {
    private NetPosition position;
    private double weight;
    private double headingBias;

    public ParticleState(NetPosition position, double weight, double headingBias) {
        this.position = position;
        this.weight = weight;
        this.headingBias = headingBias;
    }

    public ParticleState(ParticleState other) {
        this(other.position.copy(), other.weight, other.headingBias);
    }

    public NetPosition getPosition() {
        return position;
    }

    public void setPosition(NetPosition position) {
        this.position = position;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeadingBias() {
        return headingBias;
    }

    public void setHeadingBias(double headingBias) {
        this.headingBias = headingBias;
    }

    @Override
    public String toString() {
        return "Particle(" + position + ", weight=" + weight + ", headingBias=" + headingBias + ")";
    }
}
