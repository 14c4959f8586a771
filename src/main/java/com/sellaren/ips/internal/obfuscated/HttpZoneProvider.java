/*
 * Fetches a building's zones over HTTP and turns them into internal zone records keyed by geometry
 * id. fetchZones builds the path /api/v1/buildings/{mapId}/zones, asks the shared HttpApiClient
 * for a ZoneListDTO and passes its zone list to mapZones. For each DTO, mapZones builds a circle,
 * a three-point wedge or a polygon depending on the DTO's subtype. It then wraps that geometry,
 * together with the DTO's ids and active flag, in a ZoneInternal. A failed request or a missing
 * zone list comes back as a FAILED_SERVER_COMMUNICATION error rather than an exception.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.internal.lib.dto.CoordinateDTO;
import com.sellaren.ips.internal.lib.dto.ZoneDTO;
import com.sellaren.ips.internal.lib.dto.ZoneListDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HttpZoneProvider implements ZoneProvider {
    /**
     * Performs the GET; fetchZones hands it only a path that starts at /api.
     */
    private final HttpApiClient httpClient;

    public HttpZoneProvider(HttpApiClient httpClient) {
        Intrinsics.checkParameterIsNotNull(httpClient, "httpClient");
        this.httpClient = httpClient;
    }

    // Zones whose geometry cannot be built are skipped.
    private final Map<GeometryId, ZoneInternal> mapZones(List<? extends ZoneDTO> zoneDtos) {
        Collection<Pair<GeometryId, ZoneInternal>> zonePairs = new ArrayList<>();
        Iterator<? extends ZoneDTO> zoneIterator = zoneDtos.iterator();

        while (zoneIterator.hasNext()) {
            ZoneDTO it = zoneIterator.next();
            // The same sellarenId string serves as both the GeometryId and the zoneId, so a map key
            // and its zone's id always match.
            String uuid = it.getSellarenId().toString();
            Intrinsics.checkExpressionValueIsNotNull(uuid, "it.sellarenId.toString()");
            GeometryId geoId = new GeometryId(uuid);
            // The floor is converted once and shared by every coordinate of this zone's geometry.
            Floor floorId = ApiTypeConverter.toInternalFloorId(new FloorId(it.getFloorId()));
            Geofence2 geometry;
            // A geometry constructor that throws leaves geometry null, which later drops the zone
            // instead of failing the fetch.
            if (it instanceof ZoneDTO.Circle) {
                try {
                    geometry = new CircleGeofence(geoId, new Coordinate(((ZoneDTO.Circle) it).getLatitude(), ((ZoneDTO.Circle) it).getLongitude(), floorId), ((ZoneDTO.Circle) it).getRadius());
                } catch (Exception e) {
                    geometry = null;
                }
            } else if (it instanceof ZoneDTO.Rectangle) {
                try {
                    // A rectangle arrives as a base corner plus two edge corners, all placed on
                    // the zone's floor.
                    geometry = new ClosedWedge(geoId, new Coordinate(((ZoneDTO.Rectangle) it).getBaseLatitude(), ((ZoneDTO.Rectangle) it).getBaseLongitude(), floorId), new Coordinate(((ZoneDTO.Rectangle) it).getEdge1Latitude(), ((ZoneDTO.Rectangle) it).getEdge1Longitude(), floorId), new Coordinate(((ZoneDTO.Rectangle) it).getEdge2Latitude(), ((ZoneDTO.Rectangle) it).getEdge2Longitude(), floorId));
                } catch (Exception e) {
                    geometry = null;
                }
            } else {
                // Any subtype other than Circle, Rectangle or Polygon throws outside the try
                // blocks. Because fetchZones calls mapZones outside its own try, this aborts the
                // whole fetch rather than skipping one zone.
                if (!(it instanceof ZoneDTO.Polygon)) {
                    throw new UnreachableBranchException();
                }

                try {
                    List<CoordinateDTO> coordinates = ((ZoneDTO.Polygon) it).getCoordinates();
                    // throwNpe throws inside the try, so a polygon without coordinates is caught
                    // below and skipped like any other bad geometry.
                    if (coordinates == null) {
                        Intrinsics.throwNpe();
                    }

                    // Presized to the list's size when it is a collection, otherwise to 10.
                    Collection<Coordinate> polygonCoordinates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coordinates, 10));
                    Iterator<CoordinateDTO> coordinateIterator = coordinates.iterator();

                    while (coordinateIterator.hasNext()) {
                        CoordinateDTO coordDto = coordinateIterator.next();
                        // Vertices keep the server's order, so the polygon is traced in the
                        // sequence the DTO lists them.
                        Coordinate coordinate = new Coordinate(coordDto.getLatitude(), coordDto.getLongitude(), floorId);
                        polygonCoordinates.add(coordinate);
                    }

                    List<Coordinate> polygonPoints = (List<Coordinate>) polygonCoordinates;
                    geometry = new Polygon(geoId, polygonPoints);
                } catch (Exception e) {
                    geometry = null;
                }
            }

            Pair<GeometryId, ZoneInternal> zonePair;
            // Only zones with a built geometry become pairs; a null pair is filtered out just
            // below.
            if (geometry == null) {
                zonePair = null;
            } else {
                String zoneId = it.getSellarenId().toString();
                Intrinsics.checkExpressionValueIsNotNull(zoneId, "it.sellarenId.toString()");
                // If getExternalId returns null, String.valueOf yields the text "null", so
                // ZoneInternal's non-null check still passes.
                String externalId = String.valueOf(it.getExternalId());
                String buildingId = it.getBuildingId().toString();
                Intrinsics.checkExpressionValueIsNotNull(buildingId, "it.buildingId.toString()");
                // The record keeps the public FloorId, while the geometry above uses the internal
                // floor form.
                FloorId zoneFloorId = new FloorId(it.getFloorId());
                String sliVersionId = it.getSliVersionId().toString();
                Intrinsics.checkExpressionValueIsNotNull(sliVersionId, "it.sliVersionId.toString()");
                String slnrVersionId = it.getSlnrVersionId().toString();
                Intrinsics.checkExpressionValueIsNotNull(slnrVersionId, "it.slnrVersionId.toString()");
                boolean active = it.isActive();
                zonePair = TuplesKt.to(geoId, new ZoneInternal(zoneId, externalId, buildingId, zoneFloorId, sliVersionId, slnrVersionId, active, geometry));
            }

            if (zonePair != null) {
                zonePairs.add(zonePair);
            }
        }

        // toMap keeps the later pair for a repeated key, so two DTOs with the same sellarenId
        // leave only the later zone.
        return MapsKt.toMap((List) zonePairs);
    }

    public Result<ErrorType, Map<GeometryId, ZoneInternal>> fetchZones(String mapId) {
        Intrinsics.checkParameterIsNotNull(mapId, "mapId");
        ZoneListDTO zoneList;
        // Any exception from the request or the parse becomes a server-communication error, and
        // the cause is not kept.
        try {
            HttpApiClient client = this.httpClient;
            StringBuilder builder = new StringBuilder("/api/v1/buildings/");
            String endpoint = builder.append(mapId).append("/zones").toString();
            zoneList = client.getObject(endpoint, ZoneListDTO.class);
        } catch (Exception e) {
            return (Result) (new Result.Error<>(ErrorType.FAILED_SERVER_COMMUNICATION));
        }

        List zones = zoneList.getZones();
        // A response without a zones list counts as a failed request, while an empty list yields
        // an empty success map.
        if (zones == null) {
            return (Result) (new Result.Error<>(ErrorType.FAILED_SERVER_COMMUNICATION));
        } else {
            Map<GeometryId, ZoneInternal> zoneMap = mapZones(zones);
            return (Result) (new Result.Success<>(zoneMap));
        }
    }
}
