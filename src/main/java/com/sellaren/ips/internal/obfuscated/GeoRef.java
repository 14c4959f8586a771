/*
 * Anchors a local metric map to the globe with a network location, an orientation in radians and a
 * scale, converting between local metric points and latitude/longitude. Static methods do the
 * conversions with a flat-earth approximation around the anchor: they use a fixed Earth radius and
 * shrink east-west distances by the cosine of the anchor latitude. The instance methods pass the
 * object's own fields into them. read and writeTo handle the JSON form, in which the orientation
 * is kept in degrees.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class GeoRef implements GeoTransform {

    private static final String NETWORK_ORIENTATION_FIELD = "networkOrientation";
    private static final String NETWORK_LOCATION_FIELD = "networkLocation";
    private static final String NETWORK_SCALE_FIELD = "networkScale";

    /**
     * Radius used to turn angle differences into metres; with it, one degree of latitude is about
     * 111133 metres.
     */
    private static final double EARTHS_RADIUS_METERS = 6.3674446571225E06;

    private LocationEvent networkLocation;
    private double networkOrientation;
    private double networkScale;

    /**
     * Takes the other reference's orientation and scale and passes its location through
     * LocationEvent's constructor.
     */
    public GeoRef(GeoRef geoRef) {
        this(new LocationEvent(geoRef.networkLocation), geoRef.networkOrientation, geoRef.networkScale);
    }

    public GeoRef(LocationEvent networkLocation, double networkOrientation, double networkScale) {
        this.networkLocation = new LocationEvent(networkLocation);
        this.networkOrientation = networkOrientation;
        this.networkScale = networkScale;
    }

    /**
     * Flat-earth distance in metres: the second coordinate serves as the origin, with zero
     * rotation and unit scale, so the length of the resulting metric point is the distance.
     * Example: two points 0.001 degree of latitude apart on one meridian are about 111 metres
     * apart.
     */
    public static double distanceBetween(LongLatCoordinate longLatCoordinate1, LongLatCoordinate longLatCoordinate2) {
        return toMetricPoint(longLatCoordinate1, longLatCoordinate2, 0, 1).getLength();
    }

    public static GeoRef read(JsonReader jsonReader) throws IOException, ParseException {
        Double networkOrientation = null;
        Double networkScale = null;
        LocationEvent networkLocation = null;

        // At most 1000 fields are read before ParseException is thrown, so an object that never
        // closes cannot loop indefinitely.
        final int iterationThreshold = 1000;

        for (int counter = 0; jsonReader.nextToken() != JsonToken.END_OBJECT; counter++) {
            if (counter >= iterationThreshold) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }

            String name = jsonReader.getCurrentName();
            jsonReader.nextToken();

            if (NETWORK_ORIENTATION_FIELD.equals(name)) {
                // stored in degrees, kept in radians
                double degrees = jsonReader.getDoubleValue();
                networkOrientation = (degrees * Math.PI) / 180.0;
            } else if (NETWORK_LOCATION_FIELD.equals(name)) {
                networkLocation = LocationEvent.parse(jsonReader);
            } else if (NETWORK_SCALE_FIELD.equals(name)) {
                networkScale = jsonReader.getDoubleValue();
            } else {
                if (jsonReader.getCurrentToken() != null) {
                    // skip value
                    jsonReader.skipChildren();
                }
            }
        }
        // Orientation and location are required; a missing scale defaults to 1.0, which leaves
        // distances unchanged.
        if (networkOrientation == null) {
            throw new MissingFieldException("networkOrientation object is missing");
        }
        if (networkLocation == null) {
            throw new MissingFieldException("networkLocation field is missing");
        }

        if (networkScale == null) {
            networkScale = 1.0;
        }

        final GeoRef geoRef = new GeoRef(networkLocation, networkOrientation, networkScale);

        return geoRef;
    }

    /**
     * Inverse of toMetricPoint. It scales map units to metres and rotates back by the negated
     * orientation. It then turns x into a latitude offset, and y into a negated longitude offset
     * divided by the cosine of the anchor latitude. Example: with orientation 0 and scale 1, x =
     * 111.13 metres moves the latitude by about 0.001 degree.
     */
    public static LongLatCoordinate toLongLat(MetricPoint metricPoint, LongLatCoordinate networkLocation, double networkOrientation, double networkScale) {
        final MetricPoint metricPoint1 = metricPoint.scale(networkScale);
        final MetricPoint metricPoint2 = metricPoint1.rotate(-networkOrientation);

        // 180 / Math.PI converts radians to degrees
        double latitude = networkLocation.getLatitude() + metricPoint2.getX() * (180 / Math.PI) / EARTHS_RADIUS_METERS;
        double longitude = networkLocation.getLongitude() - metricPoint2.getY() * (180 / Math.PI) / (Math.cos(networkLocation.getLatitude() * Math.PI / 180.0) * EARTHS_RADIUS_METERS);
        return new LongLatCoordinate(latitude, longitude);
    }

    public static Coordinate toCoordinate(GlobalPoint globalPoint, LongLatCoordinate networkLocation, double networkOrientation, double networkScale) {
        final LongLatCoordinate longLatCoordinate = toLongLat(globalPoint.getMetricPoint(), networkLocation, networkOrientation, networkScale);
        return new Coordinate(longLatCoordinate.getLatitude(), longLatCoordinate.getLongitude(), globalPoint.getFloor());
    }

    public static GlobalPoint toGlobalPoint(Coordinate coordinate, LongLatCoordinate networkLocation, double networkOrientation, double networkScale) {
        final MetricPoint metricPoint = toMetricPoint(coordinate.getLongLat(), networkLocation, networkOrientation, networkScale);
        return new GlobalPoint(metricPoint, coordinate.getFloor());
    }

    /**
     * x grows with latitude and y grows as longitude decreases, both in metres, and y is shortened
     * by the cosine of the anchor latitude. The point is then rotated by the orientation and
     * divided by the scale to give map units. Example: scale 2 turns 10 metres into 5 units.
     */
    public static MetricPoint toMetricPoint(LongLatCoordinate longLatCoordinate, LongLatCoordinate networkLocation, double networkOrientation, double networkScale) {
        double x = (longLatCoordinate.getLatitude() - networkLocation.getLatitude()) * Math.PI / 180 * EARTHS_RADIUS_METERS;
        double y = -(longLatCoordinate.getLongitude() - networkLocation.getLongitude()) * Math.PI / 180 * EARTHS_RADIUS_METERS;
        y *= Math.cos(networkLocation.getLatitude() * Math.PI / 180.0);

        final MetricPoint rotated = new MetricPoint(x, y).rotate(networkOrientation);
        final MetricPoint scaled = rotated.scale(1 / networkScale);

        return scaled;
    }

    /**
     * Both orientation conversions subtract the given angle from the network orientation, so each
     * undoes the other: toAbsoluteOrientation(toRelativeOrientation(a)) returns a.
     */
    public double toAbsoluteOrientation(double principalOrientation) {
        return networkOrientation - principalOrientation;
    }

    public double toRelativeOrientation(double geoOrientation) {
        return networkOrientation - geoOrientation;
    }

    /** Metres per map unit. */
    public double getNetworkScale() {
        return networkScale;
    }

    public LocationEvent getNetworkLocation() {
        return networkLocation;
    }

    @Override
    public Coordinate toCoordinate(GlobalPoint globalPoint) {
        return toCoordinate(globalPoint, networkLocation, networkOrientation, networkScale);
    }

    @Override
    public GlobalPoint toGlobalPoint(Coordinate coordinate) {
        return toGlobalPoint(coordinate, networkLocation, networkOrientation, networkScale);
    }

    public void writeTo(JsonWriter jsonWriter) throws JsonWriteException, IOException {
        jsonWriter.writeRaw("\n");
        // The orientation is written back in degrees, mirroring the conversion in read; e.g. π/2
        // radians is written as 90.
        jsonWriter.writeNumberField(NETWORK_ORIENTATION_FIELD, (networkOrientation * 180.0) / Math.PI);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart(NETWORK_LOCATION_FIELD);
        networkLocation.write(jsonWriter);
        jsonWriter.writeEndObject();
        jsonWriter.writeRaw("\n");
        jsonWriter.writeNumberField(NETWORK_SCALE_FIELD, networkScale);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GeoRef geoRef = (GeoRef) o;

        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        if (Double.compare(geoRef.networkOrientation, networkOrientation) != 0) {
            return false;
        }
        if (Double.compare(geoRef.networkScale, networkScale) != 0) {
            return false;
        }
        return networkLocation != null ? networkLocation.equals(geoRef.networkLocation) : geoRef.networkLocation == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = networkLocation != null ? networkLocation.hashCode() : 0;
        temp = Double.doubleToLongBits(networkOrientation);
        // Folds each double's 64-bit pattern into 32 bits the way Double.hashCode does, so objects
        // equal under Double.compare hash alike.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(networkScale);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "GeoRef{" +
                "networkLocation=" + networkLocation +
                ", networkOrientation=" + networkOrientation +
                ", networkScale=" + networkScale +
                '}';
    }
}
