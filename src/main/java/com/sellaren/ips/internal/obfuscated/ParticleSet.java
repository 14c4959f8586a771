package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The filter's particles with their weights. */
public class ParticleSet {
    private List<ParticleState> particles;

    public ParticleSet(List<ParticleState> particles) {
        this.particles = particles;
    }

    public List<ParticleState> getParticles() {
        return particles;
    }

    public int size() {
        return particles.size();
    }

    public double getWeightSum() {
        double sum = 0;
        for (ParticleState particle : particles) {
            sum += particle.getWeight();
        }
        return sum;
    }

    /** Scales the weights to sum to 1; when they sum to 0 or are not finite, all weigh alike. */
    public void normalize() {
        double sum = getWeightSum();
        boolean usable = sum > 0 && !Double.isInfinite(sum);
        for (ParticleState particle : particles) {
            particle.setWeight(usable ? particle.getWeight() / sum : 1.0 / particles.size());
        }
    }

    /** The effective number of particles over their count: 1 when all weigh the same, 1/n when one holds all. */
    public double getEffectiveFraction() {
        double sum = getWeightSum();
        double squares = 0;
        for (ParticleState particle : particles) {
            double w = particle.getWeight() / sum;
            squares += w * w;
        }
        return squares > 0 ? 1.0 / (squares * particles.size()) : 0;
    }

    /** The weighted share of the particles on links of the given type. */
    public double fractionOf(LinkType linkType, LinkTypeResolver typeResolver) {
        double sum = 0;
        double onType = 0;
        for (ParticleState particle : particles) {
            sum += particle.getWeight();
            if (typeResolver.findTypeByPosition(particle.getPosition()) == linkType) {
                onType += particle.getWeight();
            }
        }
        return sum > 0 ? onType / sum : 0;
    }

    /**
     * Systematic resampling: draws as many particles as there are, each in proportion to its
     * weight, and gives each new particle an equal share of the old weight sum.
     */
    public void resample(Random random) {
        int n = particles.size();
        double sum = getWeightSum();
        if (n == 0 || !(sum > 0)) {
            return;
        }
        double step = sum / n;
        double pointer = random.nextDouble() * step;
        double cumulative = 0;
        int index = -1;
        List<ParticleState> drawn = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            double target = pointer + i * step;
            while (cumulative <= target && index < n - 1) {
                index++;
                cumulative += particles.get(index).getWeight();
            }
            ParticleState copy = new ParticleState(particles.get(index));
            copy.setWeight(step);
            drawn.add(copy);
        }
        particles = drawn;
    }
}
