/*
 * Immutable x, y, z value implementing Quaternion. Its arithmetic operations delegate to
 * Quaternion.DefaultImpls with this as the receiver, so the maths lives there and this class only
 * stores the components. Equality and hashing compare the three doubles exactly, and
 * Companion.zero supplies the origin.
 */
package com.sellaren.ips.internal.obfuscated;

public final class QuaternionFactory implements Quaternion {
    public static final Companion Companion = new Companion(null);
    private final double x;
    private final double y;
    private final double z;

    public QuaternionFactory(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Quaternion multiply(double d) {
        return Quaternion.DefaultImpls.multiply(this, d);
    }

    @Override
    public Quaternion add(Quaternion quaternion) {
        // Rejects a null argument before delegating, naming the parameter vec in the failure.
        Intrinsics.checkParameterIsNotNull(quaternion, "vec");
        return Quaternion.DefaultImpls.add(this, quaternion);
    }

    @Override
    public Quaternion transform(double[] m) {
        Intrinsics.checkParameterIsNotNull(m, "m");
        return Quaternion.DefaultImpls.transform(this, m);
    }

    @Override
    public double getY() {
        return this.y;
    }

    @Override
    public double dot(Quaternion quaternion) {
        Intrinsics.checkParameterIsNotNull(quaternion, "vec");
        return Quaternion.DefaultImpls.dot(this, quaternion);
    }

    @Override
    public double getZ() {
        return this.z;
    }

    @Override
    public Quaternion cross(Quaternion quaternion) {
        Intrinsics.checkParameterIsNotNull(quaternion, "vec");
        return Quaternion.DefaultImpls.cross(this, quaternion);
    }

    @Override
    public double length() {
        return Quaternion.DefaultImpls.length(this);
    }

    @Override
    public double distance(Quaternion quaternion) {
        Intrinsics.checkParameterIsNotNull(quaternion, "vec");
        return Quaternion.DefaultImpls.distance(this, quaternion);
    }

    @Override
    public Quaternion reflect(Quaternion quaternion) {
        Intrinsics.checkParameterIsNotNull(quaternion, "normalVector");
        return Quaternion.DefaultImpls.reflect(this, quaternion);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof QuaternionFactory) {
            QuaternionFactory quaternionFactory = (QuaternionFactory) obj;
            // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ,
            // which keeps equals consistent with hashCode.
            return Double.compare(getX(), quaternionFactory.getX()) == 0 && Double.compare(getY(), quaternionFactory.getY()) == 0 && Double.compare(getZ(), quaternionFactory.getZ()) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the component hashes as ((hx*31)+hy)*31+hz. Double.hashCode also separates 0.0
        // from -0.0, matching equals.
        return (((Double.valueOf(getX()).hashCode() * 31) + Double.valueOf(getY()).hashCode()) * 31) + Double.valueOf(getZ()).hashCode();
    }

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public String toString() {
        // Formats as [x, y, z], e.g. x=1, y=2, z=0.5 gives [1.0, 2.0, 0.5].
        return "[" + getX() + ", " + getY() + ", " + getZ() + ']';
    }

    public static final class Companion {
        private Companion() {
        }

        public final QuaternionFactory zero() {
            // Builds a new instance on each call rather than returning a cached one.
            return new QuaternionFactory(0.0d, 0.0d, 0.0d);
        }

        /**
         * The marker argument is ignored; this only forwards to the private constructor, and the
         * static Companion field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
