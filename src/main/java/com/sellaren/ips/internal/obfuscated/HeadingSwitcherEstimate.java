/*
 * Carries the chosen heading as a single double and binds it to one JSON number field. Equality
 * uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches Double.hashCode.
 * Parsing runs through an Adapter: readField stores the value, validate rejects a missing field,
 * and build creates the estimate.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/** The heading the SDK reports, in radians from north in [-π, π), as the heading switcher chose it. */
public final class HeadingSwitcherEstimate implements JsonBindable {
    private final double heading;

    public HeadingSwitcherEstimate(double heading) {
        this.heading = heading;
    }

    public double getHeading() {
        return this.heading;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadingSwitcherEstimate && Double.compare(this.heading, ((HeadingSwitcherEstimate) o).heading) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.heading);
    }

    @Override
    public String toString() {
        return "HeadingSwitcherEstimate(heading=" + this.heading + ")";
    }

    /** Writes and reads the estimate as the fields of a JSON object: {"heading": radians}. */
    public static final class Adapter extends JsonAdapter<HeadingSwitcherEstimate> {
        /**
         * Boxed so that null means no heading has been read yet.
         */
        private Double heading;

        public void writeRecord(JsonWriter jg, HeadingSwitcherEstimate estimate) throws IOException {
            jg.writeNumberField("heading", estimate.getHeading());
        }

        @Override
        public void write(JsonWriter jg, HeadingSwitcherEstimate estimate) throws IOException {
            // Writes only the field; opening and closing the enclosing object is up to the caller.
            writeRecord(jg, estimate);
        }

        @Override
        public boolean readField(String field, JsonReader jp) throws IOException {
            // Unknown names return false and leave the state unchanged; a second heading replaces
            // the first.
            if (!"heading".equals(field)) {
                return false;
            }
            this.heading = jp.getDoubleValue();
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (this.heading == null) {
                throw new MissingFieldException("heading field is missing");
            }
        }

        @Override
        public HeadingSwitcherEstimate build() {
            // Unboxes heading, so this throws NullPointerException if validate was skipped and no
            // heading was read.
            return new HeadingSwitcherEstimate(this.heading);
        }

        @Override
        public JsonAdapter<HeadingSwitcherEstimate> newAdapter() {
            // Returns a new Adapter with heading null, so the value from one parse does not carry
            // into the next.
            return new Adapter();
        }
    }
}
