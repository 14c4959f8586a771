/*
 * Loads, holds and writes the full static data of a building map. Beyond the metadata and sub-maps
 * of the base class, it keeps a global geo reference with per-floor copies, the network graph, an
 * optional transformation and radio map, sensor settings and suggested beacon placements. The read
 * overloads open a gzip or plain JSON file, wrap it in a JsonReader and hand it to parse, which
 * collects the fields, checks the object id and required fields, fills defaults and calls the
 * constructor. The constructor and setNetwork give every floor of the network a geo reference,
 * copying the global one where none was read. Sub-map getters combine a sub-map with the shared
 * metadata and the network filtered to that sub-map's links, while writeTo emits the fields that
 * parse reads back.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * A {@link BuildingMap} representation, containing all static data of the map.
 */
public class BuildingMapBuilder extends BuildingMapBase implements CoordinateConverter, LogRecord {

    /**
     * Field names shared by parse and writeTo; renaming one makes parse skip that field in files
     * written with the old name.
     */
    private static final String SELLAREN_OBJECT_ID_FIELD = "objectId";
    private static final String OBJECT_VERSION_FIELD = "objectVersion";
    private static final String MAP_INFO_FIELD = "mapInfo";
    private static final String GEO_REF_BY_FLOOR_NUMBER_FIELD = "geoRefsByFloorNr";
    private static final String SUB_MAPS_FIELD = "subMaps";
    private static final String SUB_MAP_GROUPS_FIELD = "subMapGroups";
    private static final String GEO_REF_FIELD = "geoRef";
    private static final String MICELLO_TRANSFORMATION_FIELD = "micelloTransformation";
    private static final String NETWORK_FIELD = "network";
    private static final String RADIO_MAP_FIELD = "radioMap";
    private static final String SETTINGS_FIELD = "settings";

    /**
     * This is the version writeTo emits; the objectVersion read by parse is checked for presence
     * but not stored.
     */
    protected SdkVersion version = new SdkVersion("1.1.0");

    protected GeoRef geoRef;
    /**
     * Per-floor geo references; a floor missing here gets a copy of geoRef on its first lookup
     * through getGeoRef or getGeoRefsByFloor.
     */
    protected Map<Floor, GeoRef> geoRefsByFloor = new HashMap<>();

    protected NetworkGraphCore network;
    protected MapTransformations transformation;
    protected RadioMap radioMap;
    protected SensorStore settings;
    protected SuggestedBeaconPlacementContainer beaconPlacements;

    public static final LogEntryType TYPE = LogEntryType.MAP;

    protected BuildingMapBuilder(MapInfo mapInfo, GeoRef geoRef, Map<Floor, GeoRef> geoRefsByFloor, NetworkGraphCore networkGraph, Map<SubMapId, SubMapCore> subMaps, List<SubMapGroup> subMapGroups, MapTransformations micelloTransformation,
            RadioMap radioMap, SensorStore settings, SuggestedBeaconPlacementContainer beaconPlacements) {
        super(mapInfo, subMaps, subMapGroups);
        this.geoRef = geoRef;
        this.geoRefsByFloor = geoRefsByFloor;
        this.network = networkGraph;
        this.transformation = micelloTransformation;
        this.radioMap = radioMap;
        this.beaconPlacements = beaconPlacements;
        this.settings = settings;
        // Must run after network and geoRef are assigned, since it reads the network's floors and
        // copies geoRef for each floor that has no entry.
        ensureAllGeoRefs();
    }

    /**
     * Hands the reader to parse without advancing it, so the reader must already be on the
     * object's opening token, unlike the overload with the flag.
     */
    public static BuildingMapBuilder read(JsonReader jsonReader) throws IOException, BuildException, ParseException {
        return parse(jsonReader, false);
    }

    /**
     * Advances once onto the object's opening token before parsing, so it suits a reader that has
     * not started yet; read(InputStream, boolean) relies on this.
     */
    public static BuildingMapBuilder read(JsonReader jsonReader, boolean ignoreRadioMap) throws IOException, ParseException, BuildException {
        jsonReader.nextToken();
        return parse(jsonReader, ignoreRadioMap);
    }

    public static BuildingMapBuilder read(File file) throws FileNotFoundException, IOException, BuildException, ParseException {
        return read(file, false);
    }

    /**
     * The file name's ending picks the decoding: .slm, .sln and .slr are read through gzip, .json
     * as plain text, and any other name fails with BuildException before the file is opened. On
     * any failure the stream is closed and the same throwable rethrown; on success it is closed
     * after parsing.
     */
    public static BuildingMapBuilder read(File file, boolean ignoreRadioMap) throws FileNotFoundException, IOException, BuildException, ParseException {
        InputStream inputStream = null;
        BuildingMapBuilder obj;
        try {
            if (file.getName().endsWith(".slm") || file.getName().endsWith(".sln") || file.getName().endsWith(".slr")) {
                inputStream = new GZIPInputStream(new FileInputStream(file));
            } else if (file.getName().endsWith(".json")) {
                inputStream = new FileInputStream(file);
            } else {
                throw new BuildException("Invalid file ending!");
            }

            obj = read(inputStream, ignoreRadioMap);
        } catch (Throwable t) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw t;
        }
        inputStream.close();
        return obj;
    }

    /**
     * The JsonReader is closed in the finally block whether parsing succeeds or fails.
     */
    public static BuildingMapBuilder read(InputStream inputStream, boolean ignoreRadioMap) throws IOException, ParseException, BuildException {
        JsonFactory jsonFactory = new JsonFactory();
        JsonReader jsonReader = jsonFactory.createReader(inputStream);
        try {
            return read(jsonReader, ignoreRadioMap);
        } finally {
            jsonReader.close();
        }
    }

    /**
     * Reads top-level fields in any order until the object's closing token, then checks the
     * required ones. objectId, objectVersion, mapInfo, geoRef, network and subMaps must be
     * present, or MissingFieldException is raised. geoRefsByFloorNr, settings and beacon
     * placements fall back to empty defaults. subMapGroups, the transformation and the radio map
     * may stay null, and a null group list makes the base class derive the groups.
     */
    public static BuildingMapBuilder parse(JsonReader jsonReader, boolean ignoreRadioMap) throws IOException, ParseException, BuildException {
        // Caps the number of top-level fields at 10000, so a stream that never yields the closing
        // token fails with ParseException instead of looping indefinitely.
        final int iterationThreshold = 10000;

        String objectId = null;
        SdkVersion objectVersion = null;
        GeoRef geoRef = null;
        Map<Floor, GeoRef> geoRefMap = null;
        MapInfo mapInfo = null;
        Map<SubMapId, SubMapCore> subMaps = null;
        List<SubMapGroup> subMapGroups = null;
        NetworkGraphCore networkGraphCore = null;
        SuggestedBeaconPlacementContainer.ContainerJsonAdapter beaconSuggestionsJsonAdapter;
        SuggestedBeaconPlacementContainer beaconSuggestions = null;

        MapTransformations mapTransformations = null;
        RadioMap radioMap = null;
        SensorStore settings = null;

        for (int counter = 0; jsonReader.nextToken() != JsonToken.END_OBJECT; counter++) {
            if (counter >= iterationThreshold) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }

            String name = jsonReader.getCurrentName();
            // Moves from the field name onto its value, so each branch below starts on the value
            // token.
            jsonReader.nextToken();

            if (SELLAREN_OBJECT_ID_FIELD.equals(name)) {
                objectId = jsonReader.getText();
                // Any object id other than the constant from getObjectId rejects the file.
                if (!getObjectId().equals(objectId)) {
                    throw new ParseException("Cannot handle current file, wrong version.");
                }
            } else if (OBJECT_VERSION_FIELD.equals(name)) {
                objectVersion = new SdkVersion(jsonReader.getText());
            } else if (SETTINGS_FIELD.equals(name)) {
                settings = SettingsParser.parse(jsonReader);
            } else if (MAP_INFO_FIELD.equals(name)) {
                mapInfo = MapInfo.fromJson(jsonReader);
            } else if (SUB_MAPS_FIELD.equals(name)) {
                subMaps = new LinkedHashMap<>();
                // Each array element is read by a fresh serializer; a later entry with an id
                // already seen replaces the earlier one in the map.
                while ((jsonReader.nextToken()) != JsonToken.END_ARRAY) {
                    final SubMapCore.SubMapCoreSerializer subMapCoreSerializer = new SubMapCore.SubMapCoreSerializer();
                    final SubMapCore subMap = (SubMapCore) subMapCoreSerializer.read(jsonReader);
                    if (subMap == null) {
                        throw new MissingFieldException("obj is missing");
                    }
                    subMaps.put(subMap.getId(), subMap);
                }
            } else if (SUB_MAP_GROUPS_FIELD.equals(name)) {
                subMapGroups = new ArrayList<>();
                while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                    final SubMapGroup subMapGroup = SubMapGroup.parse(jsonReader);
                    if (subMapGroup == null) {
                        throw new MissingFieldException("obj is missing");
                    }
                    subMapGroups.add(subMapGroup);
                }
            } else if (GEO_REF_FIELD.equals(name)) {
                geoRef = GeoRef.read(jsonReader);
            } else if (GEO_REF_BY_FLOOR_NUMBER_FIELD.equals(name)) {
                geoRefMap = new HashMap<>();
                // Field names are floor numbers as text, e.g. "2" becomes Floor 2; a name that is
                // not an integer throws NumberFormatException from Integer.parseInt.
                while (jsonReader.nextToken() != JsonToken.END_OBJECT) {
                    final String floorNumberStr = jsonReader.getCurrentName();
                    final Floor floorNumber = new Floor(Integer.parseInt(floorNumberStr));
                    jsonReader.nextToken();
                    final GeoRef geoRef1 = GeoRef.read(jsonReader);
                    geoRefMap.put(floorNumber, geoRef1);
                }
            } else if (MICELLO_TRANSFORMATION_FIELD.equals(name)) {
                mapTransformations = MapTransformations.parse(jsonReader);
            } else if (NETWORK_FIELD.equals(name)) {
                networkGraphCore = NetworkGraphCore.read(jsonReader);
            } else if (RADIO_MAP_FIELD.equals(name)) {
                // With ignoreRadioMap the radio map's value is skipped, leaving radioMap null.
                if (ignoreRadioMap) {
                    jsonReader.skipChildren();
                } else {
                    final RadioMap.RadioMapJsonAdapter radioMapJsonAdapter = new RadioMap.RadioMapJsonAdapter();
                    radioMap = radioMapJsonAdapter.read(jsonReader);
                }
            } else if ("suggestedBeaconPlacements".equals(name)) {
                beaconSuggestionsJsonAdapter = new SuggestedBeaconPlacementContainer.ContainerJsonAdapter();
                beaconSuggestions = (SuggestedBeaconPlacementContainer) beaconSuggestionsJsonAdapter.read(jsonReader);
            } else {
                // Unknown fields are skipped, so files carrying extra fields still parse.
                if (jsonReader.getCurrentToken() != null) {
                    // skip value
                    jsonReader.skipChildren();
                }
            }
        }

        if (objectId == null) {
            throw new MissingFieldException("objectId object is missing");
        }
        if (objectVersion == null) {
            throw new MissingFieldException("objectVersion object is missing");
        }
        if (mapInfo == null) {
            throw new MissingFieldException("mapInfo object is missing");
        }
        if (geoRef == null) {
            throw new MissingFieldException("geoRef field is missing");
        }
        if (networkGraphCore == null) {
            throw new MissingFieldException("network field is missing");
        }
        if (subMaps == null) {
            throw new MissingFieldException("subMaps field is missing");
        }

        // Optional sections missing from the file become empty objects instead of null.
        if (geoRefMap == null) {
            geoRefMap = new HashMap<>();
        }
        if (settings == null) {
            settings = new SensorStore();
        }

        if (beaconSuggestions == null) {
            beaconSuggestions = new SuggestedBeaconPlacementContainer();
        }

        return new BuildingMapBuilder(mapInfo, geoRef, geoRefMap, networkGraphCore, subMaps, subMapGroups, mapTransformations, radioMap, settings, beaconSuggestions);
    }

    public static String getObjectId() {
        return "eea36363-f418-4359-b734-49c31b9b40bd";
    }

    /**
     * Gives the floor its own GeoRef built from the global geoRef, only when the floor has no
     * entry; existing entries are never replaced.
     */
    private void ensureGeoRef(Floor floorNumber) {
        if (!geoRefsByFloor.containsKey(floorNumber)) {
            geoRefsByFloor.put(floorNumber, new GeoRef(geoRef));
        }
    }

    // Creates a geo reference for every floor of the network that has none yet.
    private void ensureAllGeoRefs() {
        getGeoRefsByFloor();
    }

    /**
     * A floor with no entry gets one made from the global geo reference before the lookup, so any
     * floor can be asked for, not only those read from the file.
     */
    public GeoRef getGeoRef(Floor floorNumber) {
        ensureGeoRef(floorNumber);
        return geoRefsByFloor.get(floorNumber);
    }

    /**
     * Returns null for an unknown id. Base and radio sub-maps become a BuildingMap with this map's
     * metadata, its per-floor geo references and the network cut down to the sub-map's link ids.
     * Both subpath types go through getSubPathMap, and any other type raises BuildException.
     */
    public BuildingMap getSubMap(SubMapId subMapId) throws BuildException {
        final SubMapCore subMap = subMaps.get(subMapId);

        if (subMap == null) {
            return null;
        }

        switch (subMap.getType()) {
            case BASE:
            case RADIO:
                return new BuildingMap(subMap, mapInfo, geoRefsByFloor, network.filterByLinks(subMap.getLinkIds()));
            case SUBPATH:
                return getSubPathMap(subMapId);
            case VALIDATION_SUBPATH:
                return getSubPathMap(subMapId);
            default:
                throw new BuildException("Unknown sub map type.");
        }
    }

    @Override
    public Coordinate toCoordinate(GlobalPoint globalPoint) {
        // Uses the geo reference of the point's own floor, so floors can differ in origin,
        // orientation or scale.
        return getGeoRef(globalPoint.getFloor()).toCoordinate(globalPoint);
    }

    @Override
    public GlobalPoint toGlobalPoint(Coordinate coordinate) {
        return getGeoRef(coordinate.getFloor()).toGlobalPoint(coordinate);
    }

    @Override
    public LocalPosition toLocalPosition(NetPosition netPosition) {
        // Positions along the network are resolved by the network graph alone, with no geo
        // reference involved.
        return network.interpolatePosition(netPosition);
    }

    @Override
    public LogEntryType getRecordType() {
        return TYPE;
    }

    @Override
    public void writeTo(JsonWriter jsonWriter) throws IOException {
        // The settings' enabled flag is passed as the flag for detailed network links, and the
        // default format is used.
        writeTo(jsonWriter, SerializationFormat.DEFAULT, settings.isEnabled());
    }

    /**
     * Writes the fields in this order: objectId, objectVersion, objectName, settings, mapInfo,
     * subMaps, subMapGroups, geoRef, geoRefsByFloorNr, the optional transformation, network, the
     * optional radio map and the optional beacon placements. Each field is preceded by a raw line
     * break. It emits no opening or closing brace for the enclosing object.
     */
    public void writeTo(JsonWriter jsonWriter, SerializationFormat format, boolean useDetailedNetworkLinks) throws JsonWriteException, IOException {

        // A null settings field is written as a default SensorStore.
        SensorStore settings = this.settings != null ? this.settings : new SensorStore();

        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField(SELLAREN_OBJECT_ID_FIELD, getObjectId());
        jsonWriter.writeRaw("\n");
        jsonWriter.writeStringField(OBJECT_VERSION_FIELD, version.toString());
        jsonWriter.writeRaw("\n");
        // objectName is the runtime class's simple name, so a subclass writes its own name; parse
        // ignores this field.
        jsonWriter.writeStringField("objectName", getClass().getSimpleName());

        jsonWriter.writeRaw("\n");
        jsonWriter.writeFieldName(SETTINGS_FIELD);
        SensorStore.SettingsWriter settingsWriter = null;
        jsonWriter.writeRawValue(settingsWriter.writeSettings(settings, true));

        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart(MAP_INFO_FIELD);
        mapInfo.writeJson(jsonWriter);
        jsonWriter.writeEndObject();

        jsonWriter.writeRaw("\n");
        jsonWriter.writeArrayFieldStart(SUB_MAPS_FIELD);
        // Sub-maps are written in the map's iteration order, one object each.
        for (SubMapId key : this.subMaps.keySet()) {
            jsonWriter.writeRaw("\n");
            final SubMapCore subMap = this.subMaps.get(key);

            jsonWriter.writeStartObject();
            new SubMapCore.SubMapCoreSerializer().writeSubMapCore(jsonWriter, subMap);
            jsonWriter.writeEndObject();
        }
        jsonWriter.writeEndArray();

        jsonWriter.writeRaw("\n");
        jsonWriter.writeArrayFieldStart(SUB_MAP_GROUPS_FIELD);
        for (SubMapGroup subMapGroup : this.subMapGroups) {
            jsonWriter.writeRaw("\n");
            subMapGroup.writeTo(jsonWriter);
        }
        jsonWriter.writeEndArray();

        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart(GEO_REF_FIELD);
        geoRef.writeTo(jsonWriter);
        jsonWriter.writeEndObject();

        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart(GEO_REF_BY_FLOOR_NUMBER_FIELD);
        // Goes through getGeoRefsByFloor, so every network floor is written, including floors
        // filled in lazily. Keys are the floor numbers as strings, which parse turns back into
        // floors with Integer.parseInt.
        for (Map.Entry<Floor, GeoRef> entry : getGeoRefsByFloor().entrySet()) {
            jsonWriter.writeObjectFieldStart(entry.getKey().getFloorNr().toString());
            entry.getValue().writeTo(jsonWriter);
            jsonWriter.writeEndObject();
        }
        jsonWriter.writeEndObject();

        if (transformation != null) {
            jsonWriter.writeRaw("\n");
            jsonWriter.writeObjectFieldStart(MICELLO_TRANSFORMATION_FIELD);
            transformation.write(jsonWriter);
            jsonWriter.writeEndObject();
        }

        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart(NETWORK_FIELD);
        network.writeTo(jsonWriter, useDetailedNetworkLinks);
        jsonWriter.writeEndObject();

        if (radioMap != null) {
            jsonWriter.writeRaw("\n");
            jsonWriter.writeObjectFieldStart(RADIO_MAP_FIELD);
            // VERSION3 uses the radio map's own writer; DEFAULT and every other value, including
            // VERSION4, use the adapter that parse reads with.
            switch (format) {
                case VERSION3:
                    radioMap.writeTo(jsonWriter);
                    break;
                case DEFAULT:
                default:
                    new RadioMap.RadioMapJsonAdapter().writeMap(jsonWriter, radioMap);
            }
            jsonWriter.writeEndObject();
        }

        // Beacon placements are left out when null or empty, and parse then substitutes an empty
        // container.
        if (beaconPlacements != null && !beaconPlacements.isEmpty()) {
            jsonWriter.writeRaw("\n");
            jsonWriter.writeObjectFieldStart("suggestedBeaconPlacements");
            new SuggestedBeaconPlacementContainer.ContainerJsonAdapter().writeContainer(jsonWriter, beaconPlacements);
            jsonWriter.writeEndObject();
        }
    }

    /**
     * Replaces the network and adds geo references, made from the global one, for any of its
     * floors that have none; entries for floors of the old network are kept.
     */
    public void setNetwork(NetworkGraphCore networkGraphCore) {
        this.network = networkGraphCore;
        ensureAllGeoRefs();
    }

    /**
     * Raises BuildException for an unknown id or for a sub-map whose type is not a subpath type;
     * otherwise returns a SubPathMap over the network filtered to the sub-map's links.
     */
    public SubPathMap getSubPathMap(SubMapId subMapId) throws BuildException {
        SubMapCore subMapCore = subMaps.get(subMapId);
        if (subMapCore == null) {
            throw new BuildException("Unknown sub map id " + subMapId);
        }
        subMapCore.release();
        if (!subMapCore.getType().isSubPath()) {
            throw new BuildException("No subpath with subMapId " + subMapId);
        }
        return new SubPathMap(subMapCore, mapInfo, geoRefsByFloor, network.filterByLinks(subMapCore.getLinkIds()));
    }

    public RadioMap getRadioMap() {
        return radioMap;
    }

    public SensorStore getSettings() {
        return settings;
    }

    /**
     * Returns the first sub-map of type BASE in the map's iteration order, which for a parsed map
     * is file order, or null when there is none.
     */
    public SubMapId getBaseSubMapId() {
        final Set<SubMapId> baseSubMapIds = subMaps.keySet();
        for (SubMapId subMapId : baseSubMapIds) {
            if (subMaps.get(subMapId).getType().equals(SubMapType.BASE)) {
                return subMapId;
            }
        }

        return null;
    }

    /**
     * Is a Radio map available?
     *
     * @return True if and only if a radio map is available.
     */
    public boolean isRadioMapAvailable() {
        return this.radioMap != null && this.radioMap.isAvailable();
    }

    /**
     * Adds version, the geo references, network, the nullable transformation and radio map, and
     * settings to the base comparison. Beacon placements take no part, and hashCode below combines
     * the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BuildingMapBuilder)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        BuildingMapBuilder that = (BuildingMapBuilder) o;

        if (!version.equals(that.version)) {
            return false;
        }
        if (!geoRef.equals(that.geoRef)) {
            return false;
        }
        if (!geoRefsByFloor.equals(that.geoRefsByFloor)) {
            return false;
        }
        if (!network.equals(that.network)) {
            return false;
        }
        if (transformation != null ? !transformation.equals(that.transformation) : that.transformation != null) {
            return false;
        }
        if (radioMap != null ? !radioMap.equals(that.radioMap) : that.radioMap != null) {
            return false;
        }
        return settings.equals(that.settings);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + version.hashCode();
        result = 31 * result + geoRef.hashCode();
        result = 31 * result + geoRefsByFloor.hashCode();
        result = 31 * result + network.hashCode();
        result = 31 * result + (transformation != null ? transformation.hashCode() : 0);
        result = 31 * result + (radioMap != null ? radioMap.hashCode() : 0);
        result = 31 * result + settings.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Leaves out version, per-floor geo references, network, settings and beacon placements.
        return "BuildingMap [mapInfo=" + mapInfo + ", geoRef=" + geoRef + ", subMapCores=" + subMaps + ", subMapGroups=" + subMapGroups + ", micelloTransformation=" + transformation + ", radioMap="
                + radioMap + "]";
    }

    public BuildingMap getBaseSubMap() throws BuildException {
        return getSubMap(getBaseSubMapId());
    }

    /**
     * Sorts the floor keys by Floor's natural order and returns the network location of the first
     * one; an empty floor map makes get(0) throw IndexOutOfBoundsException.
     */
    public LocationEvent getReferenceLocation() {
        final List<Floor> floorNumbers = new ArrayList<>(geoRefsByFloor.keySet());
        Collections.sort(floorNumbers);

        return getGeoRef(floorNumbers.get(0)).getNetworkLocation();
    }

    /**
     * Fills in missing floors, then returns the stored map itself, so callers see and can change
     * its entries.
     */
    public Map<Floor, GeoRef> getGeoRefsByFloor() {
        Set<Floor> floorNumbers = this.getFloors();
        for (Floor floorNumber : floorNumbers) {
            ensureGeoRef(floorNumber);
        }
        return geoRefsByFloor;
    }

    public Set<Floor> getFloors() {
        return network.getFloors();
    }

    public int getLinkCount() {
        return network.getLinkCount();
    }

    @Override
    public MapInfo getMapInfo() {
        return mapInfo;
    }

    /**
     * Only VERSION3 is handled differently in writeTo; VERSION4 takes the default branch.
     */
    protected enum SerializationFormat {
        DEFAULT,
        VERSION3,
        VERSION4
    }
}
