package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A point on the earth on a floor of a building. JSON: {"latitude", "longitude", "floorNr"}.
 */
public class Coordinate extends LongLatCoordinate {
    protected final Floor floor;

    public Coordinate(double latitude, double longitude, Floor floor) {
        super(latitude, longitude);
        this.floor = floor;
    }

    public Coordinate(LongLatCoordinate longLat, Floor floor) {
        this(longLat.getLatitude(), longLat.getLongitude(), floor);
    }

    public Floor getFloor() {
        return floor;
    }

    public LongLatCoordinate getLongLat() {
        return new LongLatCoordinate(latitude, longitude);
    }

    /** The floor number is required. */
    public static Coordinate parse(JsonReader reader) throws IOException, ParseException {
        Integer[] floorNr = new Integer[1];
        double[] latLon = readLatLon(reader, floorNr);
        if (floorNr[0] == null) {
            throw new MissingFieldException("floorNr field is missing");
        }
        return new Coordinate(latLon[0], latLon[1], new Floor(floorNr[0]));
    }

    public void writeTo(JsonWriter writer) throws IOException {
        write(writer);
        writer.writeNumberField("floorNr", floor.getFloorNr().intValue());
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Intrinsics.areEqual(floor, ((Coordinate) o).floor);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (floor != null ? floor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "(" + latitude + ", " + longitude + ", floor " + floor + ")";
    }
}
