package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/**
 * One zone of a building as the zone service sends it. The JSON names no kind: the fields present
 * tell a circle, a rectangle and a polygon apart.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION)
@JsonSubTypes(JsonSubTypes.Type(ZoneDTO.Circle::class), JsonSubTypes.Type(ZoneDTO.Rectangle::class),
        JsonSubTypes.Type(ZoneDTO.Polygon::class))
abstract class ZoneDTO(@JsonProperty("sellarenId") val sellarenId: String?,
                       @JsonProperty("externalId") val externalId: String?,
                       @JsonProperty("buildingId") val buildingId: String?,
                       @JsonProperty("floorId") val floorId: String?,
                       @JsonProperty("sliVersionId") val sliVersionId: String?,
                       @JsonProperty("slnrVersionId") val slnrVersionId: String?,
                       @JsonProperty("active") val isActive: Boolean) {

    /** A circle of radius metres around a point. */
    class Circle(sellarenId: String?, externalId: String?, buildingId: String?, floorId: String?,
                 sliVersionId: String?, slnrVersionId: String?, isActive: Boolean,
                 @JsonProperty("latitude") val latitude: Double,
                 @JsonProperty("longitude") val longitude: Double,
                 @JsonProperty("radius") val radius: Double)
        : ZoneDTO(sellarenId, externalId, buildingId, floorId, sliVersionId, slnrVersionId, isActive)

    /** A rectangle given by a base corner and two edge points. */
    class Rectangle(sellarenId: String?, externalId: String?, buildingId: String?, floorId: String?,
                    sliVersionId: String?, slnrVersionId: String?, isActive: Boolean,
                    @JsonProperty("baseLatitude") val baseLatitude: Double,
                    @JsonProperty("baseLongitude") val baseLongitude: Double,
                    @JsonProperty("edge1Latitude") val edge1Latitude: Double,
                    @JsonProperty("edge1Longitude") val edge1Longitude: Double,
                    @JsonProperty("edge2Latitude") val edge2Latitude: Double,
                    @JsonProperty("edge2Longitude") val edge2Longitude: Double)
        : ZoneDTO(sellarenId, externalId, buildingId, floorId, sliVersionId, slnrVersionId, isActive)

    /** A polygon through its corners, in order. */
    class Polygon(sellarenId: String?, externalId: String?, buildingId: String?, floorId: String?,
                  sliVersionId: String?, slnrVersionId: String?, isActive: Boolean,
                  @JsonProperty("coordinates") val coordinates: List<CoordinateDTO>?)
        : ZoneDTO(sellarenId, externalId, buildingId, floorId, sliVersionId, slnrVersionId, isActive)
}
