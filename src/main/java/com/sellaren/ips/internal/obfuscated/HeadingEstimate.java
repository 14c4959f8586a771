package com.sellaren.ips.internal.obfuscated;

/**
 * The nav filter's heading, in radians from north: the heading, its standard deviation, and the
 * motion-sensor heading it was computed from, so that their difference is the filter's correction
 * of the motion sensors. The no-argument estimate holds NaN throughout: no estimate yet.
 */
public final class HeadingEstimate {
    private final double headingNedInRad;
    private final double headingStdDevInRad;
    private final double referenceHeadingNedInRad;

    public HeadingEstimate() {
        this(Double.NaN, Double.NaN, Double.NaN);
    }

    public HeadingEstimate(double headingNedInRad, double headingStdDevInRad, double referenceHeadingNedInRad) {
        this.headingNedInRad = headingNedInRad;
        this.headingStdDevInRad = headingStdDevInRad;
        this.referenceHeadingNedInRad = referenceHeadingNedInRad;
    }

    public double getHeadingNedInRad() {
        return this.headingNedInRad;
    }

    public double getHeadingStdDevInRad() {
        return this.headingStdDevInRad;
    }

    public double getReferenceHeadingNedInRad() {
        return this.referenceHeadingNedInRad;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeadingEstimate)) {
            return false;
        }
        HeadingEstimate that = (HeadingEstimate) o;
        return Double.compare(this.headingNedInRad, that.headingNedInRad) == 0
                && Double.compare(this.headingStdDevInRad, that.headingStdDevInRad) == 0
                && Double.compare(this.referenceHeadingNedInRad, that.referenceHeadingNedInRad) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(this.headingNedInRad) * 31 + Double.hashCode(this.headingStdDevInRad)) * 31
                + Double.hashCode(this.referenceHeadingNedInRad);
    }

    @Override
    public String toString() {
        return "HeadingEstimate(headingNedInRad=" + this.headingNedInRad + ", headingStdDevInRad="
                + this.headingStdDevInRad + ", referenceHeadingNedInRad=" + this.referenceHeadingNedInRad + ")";
    }
}
