/*
 * Holds, for one floor and a Micello level id, a scale, a rotation value, an offset and an origin.
 * parse reads these six fields from one JSON object and requires all of them. write and
 * writeFields emit them under the same names, so the output can be parsed back. getFloor supplies
 * the key under which MapTransformations stores each instance.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class MicelloTransformation {

    private double scale;
    private double rotationRad;
    private LongLatCoordinate offset;
    private LocationEvent origin;

    private Floor slFloorNr;
    private int micelloLevelId;

    public MicelloTransformation(Floor slFloorNr, int micelloLevelId, double scale,
            double rotationRad, LongLatCoordinate offset, LocationEvent origin) {
        this.slFloorNr = slFloorNr;
        this.micelloLevelId = micelloLevelId;
        this.scale = scale;
        this.rotationRad = rotationRad;
        this.offset = offset;
        this.origin = origin;
    }

    /**
     * Expects the reader on the object's start token and consumes through its END_OBJECT, so
     * MapTransformations can call it for each array element.
     */
    public static MicelloTransformation parse(JsonReader jr) throws IOException,
            ParseException {
        Floor slFloorNr = null;
        // Boxed types start as null so a field never seen can be told apart from one read as zero.
        Integer micelloLevelId = null;
        Double scale = null;
        Double rotationRad = null;
        LongLatCoordinate offset = null;
        LocationEvent origin = null;

        int i = 0;
        while (jr.nextToken() != JsonToken.END_OBJECT) {
            // Caps a single object at 10000 fields. More than that throws ParseException instead
            // of looping on endless input.
            if (i++ >= 10000) {
                throw new ParseException(
                        "Hit the iteration threshold, parsing failed.");
            }

            String field = jr.getCurrentName();

            jr.nextToken();

            if (field.equals("slFloorNr")) {
                // The integer value is wrapped in a Floor; writeFields unwraps it again through
                // getFloorNr.
                slFloorNr = new Floor(jr.getIntValue());
            }

            else if (field.equals("micelloLevelId")) {
                micelloLevelId = jr.getIntValue();
            }

            else if (field.equals("scale")) {
                scale = jr.getDoubleValue();
            }

            else if (field.equals("rotationRad")) {
                rotationRad = jr.getDoubleValue();
            }

            else if (field.equals("offset")) {
                // offset and origin are nested objects, handed to their own parsers with the
                // reader on the value's start token.
                offset = LongLatCoordinate.parse(jr);
            }

            else if (field.equals("origin")) {
                origin = LocationEvent.parse(jr);
            }

            else {
                if (field != null) {
                    System.out.println("Unrecognized field '" + field + "'!");
                }

                if (jr.getCurrentToken() != null) {
                    jr.skipChildren();
                }
            }
        }

        // Checked in this order, so with several fields missing the exception names the first of
        // slFloorNr, micelloLevelId, scale, rotationRad, offset and origin.
        if (slFloorNr == null) {
            throw new MissingFieldException("slFloorNr field is missing");
        }

        if (micelloLevelId == null) {
            throw new MissingFieldException("micelloLevelId field is missing");
        }

        if (scale == null) {
            throw new MissingFieldException("scale field is missing");
        }

        if (rotationRad == null) {
            throw new MissingFieldException("rotationRad field is missing");
        }

        if (offset == null) {
            throw new MissingFieldException("offset field is missing");
        }

        if (origin == null) {
            throw new MissingFieldException("origin field is missing");
        }

        return new MicelloTransformation(slFloorNr, micelloLevelId, scale, rotationRad,
                offset, origin);
    }

    public Floor getFloor() {
        return slFloorNr;
    }

    /**
     * Wraps writeFields in its own object, which is the form each transMap array element takes.
     */
    public void write(JsonWriter jw) throws JsonWriteException, IOException {
        jw.writeStartObject();
        writeFields(jw);
        jw.writeEndObject();
    }

    /**
     * Writes fields only; offset and origin write their own fields between the object start and
     * end opened here.
     */
    public void writeFields(JsonWriter jw) throws JsonWriteException, IOException {
        jw.writeNumberField("slFloorNr", slFloorNr.getFloorNr().intValue());
        // Raw newlines only space out the output; they add no JSON tokens.
        jw.writeRaw("\n");
        jw.writeNumberField("micelloLevelId", micelloLevelId);
        jw.writeRaw("\n");
        jw.writeNumberField("scale", scale);
        jw.writeRaw("\n");
        jw.writeNumberField("rotationRad", rotationRad);
        jw.writeRaw("\n");
        jw.writeObjectFieldStart("offset");
        offset.write(jw);
        jw.writeEndObject();
        jw.writeObjectFieldStart("origin");
        origin.write(jw);
        jw.writeEndObject();
    }

    @Override
    public String toString() {
        return "MicelloTransformation{" + "scale=" + scale + ", rotationRad=" + rotationRad
                + ", offset=" + offset + ", origin=" + origin + ", slFloorNr=" + slFloorNr
                + ", micelloLevelId=" + micelloLevelId + '}';
    }
}
