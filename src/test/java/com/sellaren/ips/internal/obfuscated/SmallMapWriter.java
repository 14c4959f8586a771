/*
 * Writes the two test map files, when run by hand through main, with the same T-shaped network and
 * three beacons. The two files differ only in map id and beacon minors: 1 to 3 in small.slr and 11
 * to 13 in other.slr. write builds the nodes, then each link with levels sampled along it for
 * every beacon, then one base sub map over all links. It hands them to BuildingMapBuilder and
 * streams the result as gzipped JSON.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the small test maps (src/test/resources/server/maps/*.slr) with BuildingMapBuilder's own
 * writer: one floor, a T of three links (1: node 1 (0,0) to node 2 (10,0); 2: node 2 to node 3
 * (20,0); 3: node 2 to node 4 (10,10)), one BASE sub map, three iBeacons with levels every 2 m
 * (-60 dBm at the beacon, 2 dB less per metre) and a geo reference in Stockholm.
 * Run: java -cp target/test-classes:target/classes:... com.sellaren.ips.internal.obfuscated.SmallMapWriter
 */
public final class SmallMapWriter {
    /**
     * PositionLocatorTest builds its scans under this uuid so that they match the map's beacons.
     */
    public static final String UUID = "3b1f0c2e9a7d4e51b8c6d2a4f0e19c73";

    public static void main(String[] args) throws IOException {
        // A relative path, so main must run from the project root.
        File maps = new File("src/test/resources/server/maps");
        write(new File(maps, "small.slr"), "map-small", 1);
        write(new File(maps, "other.slr"), "map-other", 11);
    }

    /** The beacons of a map get minors firstMinor .. firstMinor + 2, at nodes 1, 3 and 4. */
    static void write(File file, String mapId, int firstMinor) throws IOException {
        double[][] nodes = {{0, 0}, {10, 0}, {20, 0}, {10, 10}};
        // Each row is link id, start node, end node; node ids are 1-based indexes into nodes.
        int[][] links = {{1, 1, 2}, {2, 2, 3}, {3, 2, 4}};
        // At nodes 1, 3 and 4: (0,0), (20,0) and (10,10).
        double[][] beacons = {nodes[0], nodes[2], nodes[3]};

        Map<NodeId, NodeCore> nodeCores = new HashMap<>();
        for (int i = 0; i < nodes.length; i++) {
            // Every node is on floor 0 at height 0.
            nodeCores.put(new NodeId(i + 1), new NodeCore(new NodeId(i + 1),
                    new LocalPosition(nodes[i][0], nodes[i][1], 0, new Floor(0)), EntranceType.STANDARD));
        }
        Map<LinkId, NetworkLink> linkCores = new HashMap<>();
        Map<LinkId, RadioLink> radioLinks = new LinkedHashMap<>();
        for (int[] link : links) {
            LinkId linkId = new LinkId(link[0]);
            linkCores.put(linkId, new NetworkLink(linkId, new NodeId(link[1]), new NodeId(link[2]), 2.0, LinkType.STANDARD));
            double[] start = nodes[link[1] - 1];
            double[] end = nodes[link[2] - 1];
            LevelMap<RadioId, short[]> levels = new LevelMap<>();
            for (int b = 0; b < beacons.length; b++) {
                // Six samples at p / 5 of the link, so on a 10 m link one every 2 m, ends
                // included.
                short[] encoded = EncodedLevels.createEncodedLevels(6);
                for (int p = 0; p < 6; p++) {
                    double x = start[0] + (end[0] - start[0]) * p / 5;
                    double y = start[1] + (end[1] - start[1]) * p / 5;
                    double distance = Math.hypot(x - beacons[b][0], y - beacons[b][1]);
                    // Link 1 seen from beacon 2 at (20,0): 20 m at p = 0 gives -100, and 10 m at p
                    // = 5 gives -80.
                    encoded[p] = EncodedLevels.encodeLevel(Math.max(-100, -60 - 2 * distance));
                }
                levels.put(new BeaconId(UUID, 1, firstMinor + b), encoded);
            }
            // The count 6 matches the samples written above.
            radioLinks.put(linkId, new RadioLink(linkId, 6, 2.0, levels));
        }

        SubMapId subMapId = new SubMapId("base");
        Map<SubMapId, SubMapCore> subMaps = new LinkedHashMap<>();
        subMaps.put(subMapId, new SubMapCore(new SubMapInfo(subMapId, "Base", true, SubMapType.BASE, null, null),
                new TreeSet<>(linkCores.keySet()), null));
        BuildingMapBuilder map = new BuildingMapBuilder(
                new MapInfo("Small map", "2024-01-01", "venue-small", mapId, mapId + "-v1", null),
                new GeoRef(new LocationEvent(59.3293, 18.0686), 0, 1), new HashMap<>(),
                new NetworkGraphCore(nodeCores, linkCores), subMaps, null, null,
                new RadioMap(radioLinks, DeviceOs.UNDEFINED), new SensorStore(), new SuggestedBeaconPlacementContainer());

        // Creates the maps folder if it is missing.
        file.getParentFile().mkdirs();
        // Resources close in reverse order, so the JSON writer flushes before the gzip stream
        // writes its trailer.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
             JsonWriter writer = new JsonFactory().createGenerator(out, JsonEncoding.UTF8)) {
            // The builder's fields are wrapped in a single top-level JSON object.
            writer.writeStartObject();
            map.writeTo(writer);
            writer.writeEndObject();
        }
    }
}
