package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A path along the network (the route of a sub path map): positions on links in walking order.
 * JSON: {"positions": [NetPosition, ...]}.
 */
public class NetworkPath {
    private List<NetPosition> positions;

    public NetworkPath(List<NetPosition> positions) {
        this.positions = new ArrayList<>(positions);
    }

    /** Reads one path object; the reader stands on its START_OBJECT. */
    public static NetworkPath fromJson(JsonReader reader) throws IOException, ParseException {
        List<NetPosition> positions = null;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String name = reader.getCurrentName();
            reader.nextToken();
            if ("positions".equals(name)) {
                positions = new ArrayList<>();
                while (reader.nextToken() != JsonToken.END_ARRAY) {
                    positions.add(NetPosition.read(reader));
                }
            } else {
                reader.skipChildren();
            }
        }
        if (positions == null) {
            throw new MissingFieldException("positions field is missing");
        }
        return new NetworkPath(positions);
    }

    public void writeTo(JsonWriter writer) throws IOException {
        writer.writeArrayFieldStart("positions");
        for (NetPosition position : positions) {
            writer.writeStartObject();
            position.writeTo(writer);
            writer.writeEndObject();
        }
        writer.writeEndArray();
    }

    /** Freezes the path once its map is built: later changes to it throw. */
    public void release() {
        positions = Collections.unmodifiableList(positions);
    }

    public List<NetPosition> getPositions() {
        return positions;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkPath && positions.equals(((NetworkPath) o).positions);
    }

    @Override
    public int hashCode() {
        return positions.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkPath" + positions;
    }
}
