package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A point on the earth in degrees. JSON: {"latitude": .., "longitude": ..}.
 */
public class LongLatCoordinate implements GeomagneticReference {
    protected final double latitude;
    protected final double longitude;

    public LongLatCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Reads the fields of an object whose START_OBJECT the reader stands on. */
    public static LongLatCoordinate parse(JsonReader reader) throws IOException, ParseException {
        double[] latLon = readLatLon(reader, null);
        return new LongLatCoordinate(latLon[0], latLon[1]);
    }

    /**
     * Reads latitude and longitude, and the floor number into floorNr[0] when floorNr is given.
     * Unknown fields are skipped; a missing latitude or longitude throws MissingFieldException.
     */
    static double[] readLatLon(JsonReader reader, Integer[] floorNr) throws IOException, ParseException {
        Double latitude = null;
        Double longitude = null;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String name = reader.getCurrentName();
            reader.nextToken();
            if ("latitude".equals(name)) {
                latitude = reader.getDoubleValue();
            } else if ("longitude".equals(name)) {
                longitude = reader.getDoubleValue();
            } else if (floorNr != null && "floorNr".equals(name)) {
                floorNr[0] = reader.getIntValue();
            } else {
                reader.skipChildren();
            }
        }
        if (latitude == null) {
            throw new MissingFieldException("latitude field is missing");
        }
        if (longitude == null) {
            throw new MissingFieldException("longitude field is missing");
        }
        return new double[]{latitude, longitude};
    }

    /** Writes the fields into an object the caller has opened. */
    public void write(JsonWriter writer) throws IOException {
        writer.writeNumberField("latitude", latitude);
        writer.writeNumberField("longitude", longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        LongLatCoordinate other = (LongLatCoordinate) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "(" + latitude + ", " + longitude + ")";
    }
}
