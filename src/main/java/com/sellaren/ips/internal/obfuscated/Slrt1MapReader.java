/*
 * Reads a zip-based ".slrt1" map file and serves its parts through RadioDataReader. The building
 * map with its network graph, the quantity info, the radio link infos, the radio ids by link and
 * the settings are each parsed from their own zip entry on first request, then kept in lazies that
 * do no locking. Per-radio levels are not cached, so every getLevels call reopens and reparses its
 * entry. The binary entries are big-endian and start with a 4-byte record count, which is checked
 * against the remaining bytes before any record is read. Loaders depend on one another: radio ids
 * and levels need the quantity info, levels need the link infos, and the building map needs the
 * network core.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;
import kotlin.io.CloseableKt;

/**
 * Exposes a ".slrt1" file as a map.
 */
public final class Slrt1MapReader implements RadioDataReader {

    // Number of radio-level entries read from the file.
    private int lookupCount = 0;

    /**
     * The open archive that every entry stream is read from; it stays open until close is called.
     */
    private final ZipFile zipFile;


    /**
     * On the first getQuantities call, reads building-map.json and then network-core.bin. NONE
     * mode does no locking, so two threads making the first call at once are not guarded against
     * each other.
     */
    private final Lazy buildingMapLazy = LazyKt
            .lazy(LazyThreadSafetyMode.NONE, new Function0<BuildingMapBuilder>() {
                @Override
                public BuildingMapBuilder invoke() {
                    return loadBuildingMap();
                }
            });

    /**
     * Parsed from quantities.json; the radio-id loader and getLevels use it to map between radio
     * ids and serialization indexes.
     */
    private final Lazy quantityContainerLazy = LazyKt
            .lazy(LazyThreadSafetyMode.NONE, new Function0<QuantityInfo>() {
                @Override
                public QuantityInfo invoke() {
                    return loadQuantityContainer();
                }
            });

    /**
     * Parsed from radio-link-infos.bin and keyed by int link id; getLevels passes this map into
     * every RadioLevelsBuffer it builds.
     */
    private final Lazy radioLinkInfosLazy = LazyKt
            .lazy(LazyThreadSafetyMode.NONE, new Function0<HashIntObjMap<RadioLinkInfo>>() {
                @Override
                public HashIntObjMap<RadioLinkInfo> invoke() {
                    return loadRadioLinkInfos();
                }
            });

    /**
     * Maps each int link id to the radio ids stored for it in radio-ids-by-links.bin.
     */
    private final Lazy radioIdsByLinkLazy = LazyKt
            .lazy(LazyThreadSafetyMode.NONE, new Function0<HashIntObjMap<List<RadioId>>>() {
                @Override
                public HashIntObjMap<List<RadioId>> invoke() {
                    return loadRadioIdsByLink();

                }
            });

    /**
     * Parsed from settings.json.
     */
    private final Lazy settingsLazy = LazyKt
            .lazy(LazyThreadSafetyMode.NONE, new Function0<SensorStore>() {
                @Override
                public SensorStore invoke() {
                    return loadSettings();
                }
            });


    /**
     * Gives LinkId values for the int ids read from the network core and is also returned by
     * getLinkIds.
     */
    private final IdCache<LinkId> linkIdCache =
            new IdCache<>(LinkIdFactory.INSTANCE);

    /**
     * Used both for link endpoints and for node records, so both sections resolve their int node
     * ids through one cache.
     */
    private final IdCache<NodeId> nodeIdCache =
            new IdCache<>(NodeIdFactory.INSTANCE);

    /**
     * Floor values, built by FloorFactory. Node records use it for their floor field.
     */
    private final IdCache<Floor> floorCache =
            new IdCache<>(FloorFactory.INSTANCE);

    /**
     * Initializes a new Slrt1 map reader with the given file.
     * @param slrt1File the slrt1 file to read data from
     */
    public Slrt1MapReader(File slrt1File) {
        // The archive is opened at once, so a missing or unreadable file fails here, with the
        // IOException passed on undeclared through sneakyThrow.
        try {
            zipFile = new ZipFile(slrt1File, ZipFile.OPEN_READ);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the entry together with a buffered stream over it, and the caller must close that
     * stream. A missing entry becomes an IOException that is rethrown undeclared, so the loader
     * that asked for it fails.
     */
    private Pair<ZipEntry, BufferedInputStream> openEntry(String entryName) {
        try {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                throw new IOException("The slrt1 file has no entry " + entryName);
            }
            BufferedInputStream stream =
                    new BufferedInputStream(zipFile.getInputStream(entry));
            return TuplesKt.to(entry, stream);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private BuildingMapBuilder loadBuildingMap() {
        Pair<ZipEntry, BufferedInputStream> buildingMapEntry = openEntry("building-map.json");

        BufferedInputStream buildingMapStream = buildingMapEntry.getSecond();

        BuildingMapBuilder buildingMapBuilder;
        Closeable closeable = buildingMapStream;
        Throwable thrown = null;

        try {
            // The network core is loaded while the building-map stream is still open, so two entry
            // streams are open at the same time; loadNetworkCore closes its own.
            buildingMapBuilder = BuildingMapBuilder.read((InputStream) buildingMapStream, true);
            buildingMapBuilder.setNetwork(loadNetworkCore());

            Intrinsics.checkExpressionValueIsNotNull(buildingMapBuilder, "buildingMap");

        } catch (Throwable e) {
            // Recording the failure lets closeFinally add any error from close as a suppressed
            // exception instead of letting it replace this one.
            thrown = e;
            throw sneakyThrow(e);
        } finally {
            CloseableKt.closeFinally(closeable, thrown);
        }

        Intrinsics.checkExpressionValueIsNotNull(buildingMapBuilder, "getEntryAndStream(\"build…    buildingMap\n        }");
        return buildingMapBuilder;
    }

    private SensorStore loadSettings() {
        Pair<ZipEntry, BufferedInputStream> settingsEntry = openEntry("settings.json");
        InputStream stream = settingsEntry.getSecond();
        Throwable thrown = null;

        SensorStore settings;
        try {
            InputStream settingsStream = stream;
            Charset charset = Charsets.a;
            Reader reader = new InputStreamReader(settingsStream, charset);
            // The whole entry is read into a single string before it is parsed.
            settings = SensorStore.Loader.parse(TextStreamsKt.readText(reader));
        } catch (Throwable e) {
            thrown = e;
            throw sneakyThrow(e);
        } finally {
            CloseableKt.closeFinally(stream, thrown);
        }

        return settings;
    }

    /**
     * Parses network-core.bin with a ByteBuffer, whose default byte order is big-endian: a section
     * of link records, then a section of node records, each starting with its own count. This runs
     * only inside loading of the building map.
     */
    private NetworkGraphCore loadNetworkCore() {
        Pair<ZipEntry, BufferedInputStream> networkCoreEntry = openEntry("network-core.bin");

        ZipEntry entry = networkCoreEntry.component1();

        BufferedInputStream networkCoreStream = networkCoreEntry.component2();

        NetworkGraphCore networkCore;
        Closeable closeable = networkCoreStream;
        Throwable thrown = null;

        try {
            BufferedInputStream networkCoreInputStream = networkCoreStream;
            byte[] data = ByteStreamsKt.readBytes(networkCoreInputStream);

            ByteBuffer bb = ByteBuffer.wrap(data);
            Intrinsics.checkExpressionValueIsNotNull(bb, "bb");
            // Each link record: 4-byte id, 1-byte type, 8-byte width, two 4-byte node ids
            int numQuantities = checkCount(bb.getInt(), bb.remaining(), 21);

            // The count passes only if the remaining bytes hold that many 21-byte records
            // (4+1+8+4+4): with 50 bytes left a count of 3 is rejected, since 50/21 is 2.
            Map<LinkId, NetworkLink> networkLinks =
                    (Map<LinkId, NetworkLink>) (new HashMap<LinkId, NetworkLink>(numQuantities));
            int i = 0;

            while (i < numQuantities) {
                // Link ids go through getLinkIds, the same cache that callers of this reader see.
                LinkId linkId = getLinkIds().get(bb.getInt());
                LinkType linkType = LinkType.fromId(bb.get());
                double linkWidth = bb.getDouble();

                NodeId startNodeId = nodeIdCache.get(bb.getInt());
                NodeId endNodeId = nodeIdCache.get(bb.getInt());

                NetworkLink link = new NetworkLink(linkId, startNodeId, endNodeId, linkWidth, linkType);
                networkLinks.put(linkId, link);
                ++i;
            }

            // Each node record: 4-byte id, 1-byte type, three 8-byte coordinates, 4-byte floor
            int numNodes = checkCount(bb.getInt(), bb.remaining(), 33);
            // A node record takes 33 bytes (4+1+3*8+4), and both maps are created with room for
            // their counts.
            Map networkNodes = new HashMap(numNodes);
            int j = 0;

            while (j < numNodes) {
                NodeId id = nodeIdCache.get(bb.getInt());
                EntranceType type = EntranceType.fromValue(bb.get());
                double x = bb.getDouble();
                double y = bb.getDouble();
                double z = bb.getDouble();
                // Floor numbers go through floorCache as well, for the same sharing as the id
                // caches.
                Floor floor = this.floorCache.get(bb.getInt());
                LocalPosition position = new LocalPosition(x, y, z, floor);
                NodeCore node = new NodeCore(id, position, type);
                networkNodes.put(id, node);
                ++j;
            }

            networkCore = new NetworkGraphCore(networkNodes, networkLinks);

        } catch (Throwable e) {
            thrown = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeable, thrown);
        }

        return networkCore;
    }

    /**
     * Binds quantities.json to a QuantityInfo using its JSON adapter; the adapter's result is
     * cast, so any other JsonBindable type would end in a ClassCastException.
     */
    private QuantityInfo loadQuantityContainer() {
        Pair<ZipEntry, BufferedInputStream> quantityContainerEntry = openEntry("quantities.json");
        BufferedInputStream stream = quantityContainerEntry.getSecond();

        QuantityInfo quantityContainer;
        Throwable thrown = null;

        try {
            InputStream is = stream;
            QuantityInfo.QuantityInfoJsonAdapter builder = new QuantityInfo.QuantityInfoJsonAdapter();
            JsonBindable read = builder.fromJson(is);
            Intrinsics.checkExpressionValueIsNotNull(read, "QuantityContainerCore.Bu…m.readObjectFromStream(it)");
            quantityContainer = (QuantityInfo) read;
        } catch (Throwable e) {
            thrown = e;
            throw sneakyThrow(e);
        } finally {
            CloseableKt.closeFinally(stream, thrown);
        }

        Intrinsics.checkExpressionValueIsNotNull(quantityContainer, "getEntryAndStream(\"quant…tFromStream(it)\n        }");
        return quantityContainer;
    }

    /**
     * Reads radio-link-infos.bin into one array and decodes it by hand, big-endian. Each record
     * has 14 bytes: a 4-byte link id, a 2-byte propagation count and the 8 bits of a double
     * interval.
     */
    private HashIntObjMap<RadioLinkInfo> loadRadioLinkInfos() {
        Pair<ZipEntry, BufferedInputStream> radioLinkInfosEntry = openEntry("radio-link-infos.bin");
        BufferedInputStream stream = radioLinkInfosEntry.getSecond();

        HashIntObjMap<RadioLinkInfo> radioLinkInfos;
        Throwable thrown = null;

        try {
            byte[] output = ByteStreamsKt.readBytes(stream);
            // The first four bytes form the count, which must fit in the bytes after them: 30
            // following bytes allow at most 2 records.
            int numEntries = checkCount((output[0] & 255) << 24 |
                    (output[1] & 255) << 16 |
                    (output[2] & 255) << 8 |
                    (output[3] & 255) << 0, output.length - 4, 14);

            HashIntObjMap<RadioLinkInfo> linkInfos = Koloboke.HashIntObjMaps.getDefaultFactory().newMap(numEntries);
            Intrinsics.checkExpressionValueIsNotNull(linkInfos, "Koloboke.HashIntObjMaps.…<RadioLinkInfo>(numLinks)");

            int i = 0;
            while (i < numEntries) {
                // For record 2 this gives 4+2*14 = 32, so the count lies in bytes 36-37 and the
                // interval in bytes 38-45.
                int offset0 = 4 + i * 14; // 4 + i*(4+2+8)
                int linkId = (output[offset0] & 255) << 24 |
                        (output[offset0 + 1] & 255) << 16 |
                        (output[offset0 + 2] & 255) << 8 |
                        (output[offset0 + 3] & 255) << 0;

                // The cast to short makes counts above 32767 negative: bytes 0x80 0x00 give
                // -32768.
                short numPropagations = (short) ((output[offset0 + 4] & 255) << 8 |
                        (output[offset0 + 5] & 255) << 0);
                // The eight bytes, most significant first, are joined into a long and read as an
                // IEEE 754 double; masking with 255L stops each byte's sign from spreading into
                // the higher bits.
                double interval = Double.longBitsToDouble(
                        (((long) output[offset0 + 6]) & 255L) << 56 |
                                (((long) output[offset0 + 7]) & 255L) << 48 |
                                (((long) output[offset0 + 8]) & 255L) << 40 |
                                (((long) output[offset0 + 9]) & 255L) << 32 |
                                (((long) output[offset0 + 10]) & 255L) << 24 |
                                (((long) output[offset0 + 11]) & 255L) << 16 |
                                (((long) output[offset0 + 12]) & 255L) << 8 |
                                (((long) output[offset0 + 13]) & 255L) << 0);

                // If a link id repeats, the later record replaces the earlier one.
                linkInfos.put(linkId, new RadioLinkInfo(linkId, numPropagations, interval));
                ++i;
            }

            radioLinkInfos = linkInfos;

        } catch (Throwable e) {
            thrown = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(stream, thrown);
        }

        return radioLinkInfos;
    }

    /**
     * Records in radio-ids-by-links.bin vary in length: a 4-byte link id, a 2-byte count, then 2
     * bytes per radio index, so a link with 3 ids takes 4+2+6 = 12 bytes. The loop runs until the
     * offset reaches the end of the data, not for numLinks records; numLinks is checked against
     * the smallest possible record of 6 bytes and is used only to size the map.
     */
    private HashIntObjMap<List<RadioId>> loadRadioIdsByLink() {
        Pair<ZipEntry, BufferedInputStream> zipEntry = openEntry("radio-ids-by-links.bin");
        BufferedInputStream stream = zipEntry.getSecond();

        HashIntObjMap<List<RadioId>> radioIdsByLink;
        Closeable closeable = stream;
        Throwable thrown = null;

        try {
            BufferedInputStream idsStream = stream;
            byte[] output = ByteStreamsKt.readBytes(idsStream);

            int numLinks = checkCount((output[0] & 255) << 24 | (output[1] & 255) << 16 |
                    (output[2] & 255) << 8 | (output[3] & 255) << 0, output.length - 4, 6);

            HashIntObjMap<List<RadioId>> idsByLink = Koloboke.HashIntObjMaps.getDefaultFactory().newSizedMap(numLinks);
            Intrinsics.checkExpressionValueIsNotNull(idsByLink, "Koloboke.HashIntObjMaps.…st<QuantityId>>(numLinks)");

            int offset = 4;
            while (offset < output.length) {
                int linkId = (output[offset] & 255) << 24 | (output[offset + 1] & 255) << 16 |
                        (output[offset + 2] & 255) << 8 | (output[offset + 3] & 255) << 0;
                offset += 4;
                short numRadioIds = (short) ((output[offset] & 255) << 8 |
                        (output[offset + 1] & 255) << 0);
                // A negative count, from a high bit in the short, makes the ArrayList constructor
                // throw IllegalArgumentException.
                List<RadioId> radioIds = new ArrayList<>(numRadioIds);
                offset += 2;
                int j = 0;

                while (j < numRadioIds) {
                    short id = (short) ((output[offset] & 255) << 8 |
                            (output[offset + 1] & 255) << 0);
                    offset += 2;
                    SerializationId quantityIndex = new SerializationId(id);
                    // Each index is mapped through getInfo, so the quantity info is loaded first
                    // if it has not been loaded yet.
                    radioIds.add(this.getInfo().toRadioId(quantityIndex));
                    ++j;
                }

                // If a link id repeats, its later list replaces the earlier one.
                idsByLink.put(linkId, radioIds);
            }

            radioIdsByLink = idsByLink;

        } catch (Throwable e) {
            thrown = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeable, thrown);
        }

        return radioIdsByLink;
    }

    /**
     * Returns the building map, reading it and its network core on the first call.
     */
    @Override
    public BuildingMapBuilder getQuantities() {
        Lazy lazy = this.buildingMapLazy;
        KProperty property = propertyDelegates[0];
        return (BuildingMapBuilder) lazy.getValue();
    }

    /**
     * Maps the radio id to its uid through the quantity info, opens the entry "radio-levels/<uid>"
     * and builds an index over its raw bytes without copying the samples. Each link id is mapped
     * to the byte offset where its record starts, and a BitSet marks which link ids occur. Nothing
     * is cached, so every call rereads the entry.
     */
    @Override
    public RadioLevels getLevels(RadioId radioId) {
        Intrinsics.checkParameterIsNotNull(radioId, "radioId");
        int uid = this.getInfo().toQuantityIndex(radioId).getUid();
        // Counted before the entry is opened, so lookups that then fail on a missing entry are
        // counted too.
        ++this.lookupCount;

        Pair<ZipEntry, BufferedInputStream> levelsEntry = this.openEntry("radio-levels/" + uid);
        ZipEntry entry = levelsEntry.component1();
        BufferedInputStream levelsStream = levelsEntry.component2();
        Closeable closeable = levelsStream;
        Throwable thrown = null;

        RadioLevelsBuffer levels;
        try {
            BufferedInputStream it = levelsStream;
            byte[] output = ByteStreamsKt.readBytes(it);

            // Six bytes is the smallest record, one with no samples, so this bounds the count by
            // the remaining bytes divided by 6.
            int numLinks = checkCount((output[0] & 255) << 24 | (output[1] & 255) << 16 |
                    (output[2] & 255) << 8 | (output[3] & 255) << 0, output.length - 4, 6);

            HashIntIntMap linkLevels = Koloboke.HashIntIntMaps.getDefaultFactory().newMap(numLinks);
            Intrinsics.checkExpressionValueIsNotNull(linkLevels, "Koloboke.HashIntIntMaps.…newUpdatableMap(numLinks)");
            BitSet availableLinkIds = new BitSet();

            // Each link record: 4-byte link id, 2-byte sample count, then 2 bytes per sample
            int offset = 4;
            for (int i = 0; i < numLinks; ++i) {
                int linkId = (output[offset] & 255) << 24 |
                        (output[offset + 1] & 255) << 16 |
                        (output[offset + 2] & 255) << 8 |
                        (output[offset + 3] & 255) << 0;

                short numSamples = (short) ((output[offset + 4] & 255) << 8 |
                        (output[offset + 5] & 255) << 0);
                // Rejects negative counts and counts whose samples would run past the end: with a
                // 20-byte array and offset 4, 20-4-6 = 10 bytes are left, so at most 5 samples
                // pass.
                if (numSamples < 0 || numSamples * 2 > output.length - offset - 6) {
                    throw sneakyThrow(new IOException("Invalid sample count: " + numSamples));
                }
                // The value stored is the offset of the record's first byte, the start of its link
                // id, and not the sample values.
                linkLevels.put(linkId, offset);
                // BitSet.set throws IndexOutOfBoundsException for a negative link id.
                availableLinkIds.set(linkId);
                // The next record starts past the 6 header bytes plus 2 bytes per sample; 3
                // samples move the offset by 12.
                offset += numSamples * 2 + 6;
            }

            // Also loads the link infos if they have not been loaded yet.
            levels = new RadioLevelsBuffer(output, linkLevels, availableLinkIds, this.getLinkInfos());
        } catch (Throwable e) {
            thrown = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeable, thrown);
        }

        return levels;
    }

    /**
     * Returns the quantity info, parsing quantities.json on the first call.
     */
    @Override
    public QuantityInfo getInfo() {
        Lazy lazy = this.quantityContainerLazy;
        KProperty property = propertyDelegates[1];
        return (QuantityInfo) lazy.getValue();
    }

    /**
     * The same cache that was filled while the network links were read.
     */
    @Override
    public IdCache<LinkId> getLinkIds() {
        return this.linkIdCache;
    }

    /**
     * Lazies that have not been loaded yet and later getLevels calls need the archive, so after
     * this they fail when they try to open their entry.
     */
    @Override
    public void close() throws IOException {
        this.zipFile.close();
    }

    @Override
    public HashIntObjMap<RadioLinkInfo> getLinkInfos() {
        Lazy lazy = this.radioLinkInfosLazy;
        KProperty property = propertyDelegates[2];
        return (HashIntObjMap) lazy.getValue();
    }

    /**
     * Returns the radio ids by link, loading them and, if needed, the quantity info on the first
     * call.
     */
    @Override
    public HashIntObjMap<List<RadioId>> getRadioIdsByLink2() {
        Lazy lazy = this.radioIdsByLinkLazy;
        KProperty property = propertyDelegates[3];
        return (HashIntObjMap) lazy.getValue();
    }

    /**
     * Returns the settings, parsed on the first call.
     */
    public SensorStore getSettings2() {
        Lazy lazy = this.settingsLazy;
        KProperty property = propertyDelegates[4];
        return (SensorStore) lazy.getValue();
    }

    // Ensures a record count read from a file fits in the bytes that follow it.
    private static int checkCount(int count, int availableBytes, int recordSize) {
        // Integer division drops any partial trailing record: with a count of 5, 29 bytes and a
        // record size of 6, 29/6 is 4, so the count is rejected. Math.max keeps a negative byte
        // total from allowing any count above 0.
        if (count < 0 || count > Math.max(availableBytes, 0) / recordSize) {
            throw sneakyThrow(new IOException("Invalid record count: " + count));
        }
        return count;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to an erased type parameter, so the original exception is thrown unchanged.
        // The RuntimeException return type is only there so that callers can write "throw
        // sneakyThrow(e)" and end the path; no value is ever returned.
        throw (T) thrown;
    }

    /**
     * Property descriptors in the order the getters index them: building map, quantities, link
     * infos, radio ids by link, settings.
     */
    static final KProperty[] propertyDelegates;

    static {
        // The order of this array has to match the index each getter reads from it.
        KProperty[] properties = new KProperty[]{
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Slrt1MapReader.class), "buildingMap", "getBuildingMap()Lcom/senionlab/slutilities/networkmap/BuildingMap;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Slrt1MapReader.class), "quantityContainerCore", "getQuantityContainerCore()Lcom/senionlab/slutilities/radiomap/type/QuantityContainerCore;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Slrt1MapReader.class), "radioLinkInfos", "getRadioLinkInfos()Lcom/koloboke/collect/map/hash/HashIntObjMap;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Slrt1MapReader.class), "radioIdsByLink", "getRadioIdsByLink()Lcom/koloboke/collect/map/hash/HashIntObjMap;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Slrt1MapReader.class), "settings", "getSettings()Lcom/senionlab/slutilities/util/Settings;"))
        };
        propertyDelegates = properties;
    }
}
