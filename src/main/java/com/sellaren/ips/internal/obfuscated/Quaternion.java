package com.sellaren.ips.internal.obfuscated;

/**
 * A three-component vector (the name notwithstanding) and its algebra. Implementations keep only x,
 * y and z and hand every operation to DefaultImpls.
 */
public interface Quaternion extends Vector3D2 {
    Quaternion multiply(double d);

    Quaternion add(Quaternion quaternion);

    /** m is a 3×3 matrix in row order; the result is m·this. */
    Quaternion transform(double[] m);

    double dot(Quaternion quaternion);

    Quaternion cross(Quaternion quaternion);

    double length();

    double distance(Quaternion quaternion);

    /** Mirror image in the plane whose unit normal is given. */
    Quaternion reflect(Quaternion normalVector);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static Quaternion multiply(Quaternion v, double d) {
            return new QuaternionFactory(v.getX() * d, v.getY() * d, v.getZ() * d);
        }

        public static Quaternion add(Quaternion v, Quaternion w) {
            return new QuaternionFactory(v.getX() + w.getX(), v.getY() + w.getY(), v.getZ() + w.getZ());
        }

        public static Quaternion transform(Quaternion v, double[] m) {
            return new QuaternionFactory(
                    m[0] * v.getX() + m[1] * v.getY() + m[2] * v.getZ(),
                    m[3] * v.getX() + m[4] * v.getY() + m[5] * v.getZ(),
                    m[6] * v.getX() + m[7] * v.getY() + m[8] * v.getZ());
        }

        public static double dot(Quaternion v, Quaternion w) {
            return v.getX() * w.getX() + v.getY() * w.getY() + v.getZ() * w.getZ();
        }

        public static Quaternion cross(Quaternion v, Quaternion w) {
            return new QuaternionFactory(
                    v.getY() * w.getZ() - v.getZ() * w.getY(),
                    v.getZ() * w.getX() - v.getX() * w.getZ(),
                    v.getX() * w.getY() - v.getY() * w.getX());
        }

        public static double length(Quaternion v) {
            return Math.sqrt(dot(v, v));
        }

        public static double distance(Quaternion v, Quaternion w) {
            return length(add(v, multiply(w, -1.0d)));
        }

        public static Quaternion reflect(Quaternion v, Quaternion normalVector) {
            return add(v, multiply(normalVector, -2.0d * dot(v, normalVector)));
        }
    }
}
