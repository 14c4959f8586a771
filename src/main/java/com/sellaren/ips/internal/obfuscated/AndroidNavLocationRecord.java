/*
 * Holds a navigation fix: a Coordinate plus position standard deviation, heading, location status,
 * navigation filter status, motion state, location availability and log metadata. The nested
 * adapter writes the nested logRecordTime object, then the position via a plain Coordinate copy,
 * then the remaining values as numbers and strings, encoding enums either by constant name or by
 * getValue. When reading, readField fills the matching holders, validate demands every field
 * except locationAvailability (which defaults to UNKNOWN), and build wraps latitude, longitude and
 * floor in a Coordinate for the constructor. equals and hashCode share one field set, and that set
 * leaves out the metadata and the availability.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidNavLocationRecord extends Coordinate implements LogRecord {

    public static final LogEntryType recordType = LogEntryType.ANDROID_NAV_LOCATION;

    /**
     * These are boxed Doubles, and writeRecord unboxes them, so any record that is written needs
     * both of them non-null.
     */
    private final Double posStdDev;
    private final Double heading;
    private final LocationStatus locationStatus;
    private final NavFilterStatus navFilterStatus;
    private final MotionState motionStatus;
    private final LocationAvailability2 locationAvailability;
    /**
     * Not part of equals or hashCode; used only in toString and the JSON output.
     */
    private EventMetadata logRecordTime;


    public AndroidNavLocationRecord(final EventMetadata logRecordTime, final Coordinate coord, final Double posStdDev, final Double heading, final LocationStatus locationStatus, final NavFilterStatus navFilterStatus, final MotionState motionStatus, final LocationAvailability2 locationAvailability) {
        // The position goes to the Coordinate superclass; the remaining values are stored as
        // given.
        super(coord);

        this.logRecordTime = logRecordTime;
        this.posStdDev = posStdDev;
        this.heading = heading;
        this.locationStatus = locationStatus;
        this.navFilterStatus = navFilterStatus;
        this.motionStatus = motionStatus;
        this.locationAvailability = locationAvailability;
    }


    @Override
    public LogEntryType getRecordType() {
        return recordType;
    }


    @Override
    public void writeTo(final JsonWriter jg) throws JsonWriteException, IOException {
        new AndroidNavLocationRecordAdapter().writeRecord(jg, this);
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // super.equals runs before the class check, so the o.getClass() call below relies on
        // Coordinate.equals having already returned false for a null o.
        if (!super.equals(o)) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        AndroidNavLocationRecord rhs = (AndroidNavLocationRecord) o;
        // Double.equals compares bit patterns, so two NaN headings are equal and 0.0 differs from
        // -0.0.
        if (heading == null) {
            if (rhs.heading != null) {
                return false;
            }
        } else if (!heading.equals(rhs.heading)) {
            return false;
        }

        // Enum fields compare by identity, which also covers null.
        if (locationStatus != rhs.locationStatus) {
            return false;
        }
        if (motionStatus != rhs.motionStatus) {
            return false;
        }
        if (navFilterStatus != rhs.navFilterStatus) {
            return false;
        }
        if (posStdDev == null) {
            if (rhs.posStdDev != null) {
                return false;
            }
        } else if (!posStdDev.equals(rhs.posStdDev)) {
            return false;
        }

        // logRecordTime and locationAvailability are not compared, so two fixes at the same
        // position and in the same state but with different log times are equal.
        return true;
    }


    /**
     * Gives writeRecord a plain Coordinate, so writeTo on it runs Coordinate's serialization
     * instead of dispatching back to this class's writeTo and recursing.
     */
    public Coordinate toLocation() {
        return new Coordinate(latitude, longitude, floor);
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from Coordinate's hash and folds in exactly the fields equals compares, so equal
        // records hash equally.
        int result = super.hashCode();
        result = prime * result + ((heading == null) ? 0 : heading.hashCode());
        result = prime * result + ((locationStatus == null) ? 0 : locationStatus.hashCode());
        result = prime * result + ((motionStatus == null) ? 0 : motionStatus.hashCode());
        result = prime * result + ((navFilterStatus == null) ? 0 : navFilterStatus.hashCode());
        result = prime * result + ((posStdDev == null) ? 0 : posStdDev.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "AndroidNavLocation{" +
                "logRecordTime=" + logRecordTime +
                ", posStdDev=" + posStdDev +
                ", heading=" + heading +
                ", locationStatus=" + locationStatus +
                ", navFilterStatus=" + navFilterStatus +
                ", motionStatus=" + motionStatus +
                ", locationAvailability=" + locationAvailability+
                '}';
    }


    public static class AndroidNavLocationRecordAdapter extends JsonAdapter {

        private Double latitude = null;
        private Double longitude = null;
        private Floor floorNumber = null;
        private EventMetadata logRecordTime = null;
        private Double posStdDev = null;
        private Double heading = null;
        private LocationStatus locationStatus = null;
        private NavFilterStatus navFilterStatus = null;
        private MotionState motionStatus = null;
        /**
         * The only holder with a default: input without locationAvailability yields UNKNOWN, and
         * validate does not check this field.
         */
        private LocationAvailability2 locationAvailability = LocationAvailability2.UNKNOWN;


        public AndroidNavLocationRecord build() throws BuildException {
            // The position holders are combined into a Coordinate here; the other holders are
            // passed through unchanged.
            return new AndroidNavLocationRecord(logRecordTime, new Coordinate(latitude, longitude, floorNumber), posStdDev, heading, locationStatus, navFilterStatus, motionStatus, locationAvailability);
        }


        @Override
        public void write(final JsonWriter jg, final JsonBindable obj) throws JsonWriteException, IOException {
            writeRecord(jg, (AndroidNavLocationRecord) obj);
        }


        public void writeRecord(final JsonWriter jg, final AndroidNavLocationRecord obj)
                throws JsonWriteException, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new EventMetadata.Adapter().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();

            // The position fields sit between the metadata object and the remaining fields, and
            // Coordinate's own writeTo writes them.
            obj.toLocation().writeTo(jg);

            // doubleValue() unboxes, so writing a record whose posStdDev or heading is null throws
            // NullPointerException.
            jg.writeNumberField("posStdDev", obj.posStdDev.doubleValue());
            jg.writeNumberField("heading", obj.heading.doubleValue());
            jg.writeStringField("locationStatus", obj.locationStatus.name());
            // navFilterStatus and locationAvailability are written with getValue and read back
            // with fromValue, while locationStatus and motionStatus use name and valueOf.
            jg.writeStringField("navFilterStatus", obj.navFilterStatus.getValue());
            jg.writeStringField("motionStatus", obj.motionStatus.name());
            jg.writeStringField("locationAvailability", obj.locationAvailability.getValue());
        }


        @Override
        public boolean readField(final String fieldName, final JsonReader jp)
                throws RequestException, IOException, BuildException, ParseException {
            boolean found = true;
            if ("logRecordTime".equals(fieldName)) {
                EventMetadata obj = new EventMetadata.Adapter().read(jp);
                logRecordTime = obj;
            } else {
                if ("latitude".equals(fieldName)) {
                    double v = jp.getDoubleValue();
                    latitude = v;
                } else {
                    if ("longitude".equals(fieldName)) {
                        double v = jp.getDoubleValue();
                        longitude = v;
                    } else {
                        // The input floor is a plain integer under floorNr, and it is wrapped in a
                        // Floor here.
                        if ("floorNr".equals(fieldName)) {
                            int v = jp.getIntValue();
                            floorNumber = new Floor(v);
                        } else {
                            if ("posStdDev".equals(fieldName)) {
                                double v = jp.getDoubleValue();
                                posStdDev = v;
                            } else {
                                if ("heading".equals(fieldName)) {
                                    double v = jp.getDoubleValue();
                                    heading = v;
                                } else {
                                    if ("locationStatus".equals(fieldName)) {
                                        // valueOf is case-sensitive and throws
                                        // IllegalArgumentException on unknown text.
                                        LocationStatus v = LocationStatus.valueOf(jp.getText());
                                        locationStatus = v;
                                    } else {
                                        if ("navFilterStatus".equals(fieldName)) {
                                            NavFilterStatus v = NavFilterStatus.fromValue(jp.getText());
                                            navFilterStatus = v;
                                        } else {
                                            if ("motionStatus".equals(fieldName)) {
                                                MotionState v = MotionState.valueOf(jp.getText());
                                                motionStatus = v;
                                            } else {
                                                if ("locationAvailability".equals(fieldName)) {
                                                    // When the input has locationAvailability, fromValue
                                                    // replaces the UNKNOWN default with it.
                                                    String v = jp.getText();
                                                    locationAvailability = LocationAvailability2.fromValue(v);
                                                } else {
                                                    found = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return found;
        }


        @Override
        public void validate() throws BuildException, ParseException {
            // Nine checks run in order, so when several fields are missing only the first of them
            // in this order is reported.
            if (latitude == null) {
                throw new MissingFieldException("latitude field is missing");
            }

            if (longitude == null) {
                throw new MissingFieldException("longitude field is missing");
            }

            if (floorNumber == null) {
                throw new MissingFieldException("floorNr field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }

            if (posStdDev == null) {
                throw new MissingFieldException("posStdDev field is missing");
            }

            if (heading == null) {
                throw new MissingFieldException("heading field is missing");
            }

            if (locationStatus == null) {
                throw new MissingFieldException("locationStatus field is missing");
            }

            if (navFilterStatus == null) {
                throw new MissingFieldException("navFilterStatus field is missing");
            }

            if (motionStatus == null) {
                throw new MissingFieldException("motionStatus field is missing");
            }
        }


        /**
         * Returns a fresh instance so that holders from one parse never carry over into another.
         */
        @Override
        public JsonAdapter<AndroidNavLocationRecord> newAdapter() {
            return new AndroidNavLocationRecordAdapter();
        }
    }
}
