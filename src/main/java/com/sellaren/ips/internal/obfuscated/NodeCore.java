/*
 * Holds one node's id, position and entrance type, reads them from a JSON token stream and writes
 * them back. read goes through field names until END_OBJECT, keeps the known values and skips the
 * rest, then checks the required fields and builds the node. writeTo writes only the fields, so
 * the caller must open and close the object around it.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A node of the path network: its id, position and entrance type. JSON: {"nodeId", "x", "y", "z",
 * "floorNr", "type"}; the floor is written when floor info is enabled and reads as 0 when absent,
 * the type reads as STANDARD when absent.
 */
public class NodeCore {
    private final NodeId nodeId;
    private final LocalPosition position;
    private final EntranceType type;

    public NodeCore(NodeId nodeId, LocalPosition position, EntranceType type) {
        this.nodeId = nodeId;
        this.position = position;
        this.type = type;
    }

    /** Reads one node object; the reader stands on its START_OBJECT. */
    public static NodeCore read(JsonReader reader) throws IOException, ParseException {
        // nodeId, x and y start as null so that a missing field can be told apart from a zero; z
        // and floorNr fall back to 0.
        Integer nodeId = null;
        Double x = null;
        Double y = null;
        double z = 0;
        int floorNr = 0;
        EntranceType type = EntranceType.STANDARD;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String name = reader.getCurrentName();
            // This steps from the field name to its value, so the getters and skipChildren act on
            // the value; an unknown nested object or array is skipped whole.
            reader.nextToken();
            if ("nodeId".equals(name)) {
                nodeId = reader.getIntValue();
            } else if ("x".equals(name)) {
                x = reader.getDoubleValue();
            } else if ("y".equals(name)) {
                y = reader.getDoubleValue();
            } else if ("z".equals(name)) {
                z = reader.getDoubleValue();
            } else if ("floorNr".equals(name)) {
                floorNr = reader.getIntValue();
            } else if ("type".equals(name)) {
                type = EntranceType.fromName(reader.getText());
            } else {
                reader.skipChildren();
            }
        }
        // nodeId is checked first, so an object that lacks both the id and a coordinate reports
        // only the missing nodeId.
        if (nodeId == null) {
            throw new MissingFieldException("nodeId field is missing");
        }
        if (x == null || y == null) {
            throw new MissingFieldException("x or y field is missing");
        }
        return new NodeCore(new NodeId(nodeId), new LocalPosition(x, y, z, new Floor(floorNr)), type);
    }

    public void writeTo(JsonWriter writer, boolean floorInfoEnabled) throws IOException {
        writer.writeNumberField("nodeId", nodeId.toInteger().intValue());
        writer.writeNumberField("x", position.getX());
        writer.writeNumberField("y", position.getY());
        writer.writeNumberField("z", position.getZ());
        // With floor info off the floor number is left out, and reading that output back gives
        // floor 0 whatever the floor was.
        if (floorInfoEnabled) {
            writer.writeNumberField("floorNr", position.getFloor().getFloorNr().intValue());
        }
        writer.writeStringField("type", type.getName());
    }

    public NodeId getNodeId() {
        return nodeId;
    }

    public LocalPosition getPosition() {
        return position;
    }

    /**
     * Equality needs the id, the position and the type to all match, and hashCode mixes the same
     * three, so equal nodes hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NodeCore)) {
            return false;
        }
        NodeCore other = (NodeCore) o;
        return nodeId.equals(other.nodeId) && position.equals(other.position) && type == other.type;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * nodeId.hashCode() + position.hashCode()) + type.hashCode();
    }

    @Override
    public String toString() {
        return "Node: nodeId = " + nodeId + ", position = " + position + ", type = " + type;
    }
}
