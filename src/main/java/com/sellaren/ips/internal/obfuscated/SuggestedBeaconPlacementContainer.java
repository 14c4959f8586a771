/*
 * Collects suggested beacon placements keyed by their suggested placement id, keeping insertion
 * order and rejecting a second placement whose id is already present. The nested
 * ContainerJsonAdapter reads a "beacons" array, handing each element to a fresh
 * PlacementInfoJsonAdapter. Its build() passes the collected list to the private constructor, so
 * duplicate ids surface as a BuildException at build time. Writing emits the same "beacons" array
 * with one object per placement.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.obfuscated.SuggestedBeaconPlacementInfo.PlacementInfoJsonAdapter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SuggestedBeaconPlacementContainer implements JsonBindable
{
  /**
   * LinkedHashMap keeps add order, which getPlacements and the written JSON both follow.
   */
  private Map<String, SuggestedBeaconPlacementInfo> placements;

  public SuggestedBeaconPlacementContainer() {
    placements = new LinkedHashMap<>();
  }

  /**
   * Adds in list order through addPlacement; the list must be non-null, which validate checks for
   * the adapter's field.
   */
  private SuggestedBeaconPlacementContainer(List<SuggestedBeaconPlacementInfo> placements) throws BuildException {
    this();
    for (SuggestedBeaconPlacementInfo placement : placements) {
       this.addPlacement(placement);
    }
  }

  public List<SuggestedBeaconPlacementInfo> getPlacements() {
    // Returns a new list on each call, so changing it leaves the container untouched.
    return new ArrayList<>(placements.values());
  }
  
  public void addPlacement(SuggestedBeaconPlacementInfo placementInfo) throws BuildException {
    String suggestedPlacementId = placementInfo.getSuggestedPlacementId();
    // For example, adding two placements with id "a" throws on the second and keeps the first.
    if (placements.containsKey(suggestedPlacementId)) {
      throw new BuildException("Cannot add beacon since beaconId already exist.");
    }
    placements.put(suggestedPlacementId, placementInfo);
  }

  public boolean isEmpty() {
    return placements.isEmpty();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    SuggestedBeaconPlacementContainer other = (SuggestedBeaconPlacementContainer) obj;
    if (placements == null) {
      if (other.placements != null) {
        return false;
      }
    } else if (!placements.equals(other.placements)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // An empty map hashes to 0, giving 31.
    result = prime * result + (placements == null ? 0 : placements.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "SuggestedBeaconPlacementContainer [suggestedBeaconPlacements=" + placements + "]";
  }

  public static class ContainerJsonAdapter extends JsonAdapter {
    /**
     * Stays null until readField meets "beacons"; validate uses that null to report the field
     * missing.
     */
    List<SuggestedBeaconPlacementInfo> placements = null;

    public SuggestedBeaconPlacementContainer build() throws BuildException {
      return new SuggestedBeaconPlacementContainer(this.placements);
    }

    @Override
    public void write(JsonWriter json, JsonBindable value) throws JsonWriteException, IOException
    {
      writeContainer(json, (SuggestedBeaconPlacementContainer) value);
    }

    public void writeContainer(JsonWriter json, SuggestedBeaconPlacementContainer container) throws JsonWriteException, IOException
    {
      json.writeArrayFieldStart("beacons");
  
      for (SuggestedBeaconPlacementInfo placement : container.getPlacements()) {
        // The newlines are formatting only; the JSON content is the same without them.
        json.writeRaw("\n");
        json.writeStartObject();
        
        PlacementInfoJsonAdapter placementInfoJsonAdapter = new PlacementInfoJsonAdapter();
        placementInfoJsonAdapter.writeInfo(json, placement);
        
        json.writeEndObject();
      }
      
      json.writeEndArray();
    }


    @Override
    public boolean readField(String name, JsonReader json) throws RequestException, IOException, BuildException, ParseException
    {
      if ("beacons".equals(name)) 
      {
        // A repeated "beacons" key replaces any earlier list.
        placements = new ArrayList<>();
        
        // every element up to the closing bracket is one placement
        while (json.nextToken() != JsonToken.END_ARRAY) 
        {
          // A fresh adapter is used per element, so field values read for one placement cannot
          // carry into the next.
          PlacementInfoJsonAdapter jsonAdapter = new PlacementInfoJsonAdapter();
          SuggestedBeaconPlacementInfo placementInfo = (SuggestedBeaconPlacementInfo) jsonAdapter.read(json);
          placements.add(placementInfo);
        }
        
        return true;
      }
      // Any other field name is reported as not handled.
      return false;
    }

    @Override
    public void validate() throws MissingFieldException {
      // Only an absent field fails; an empty array passes validation and builds an empty
      // container.
      if (this.placements == null) {
        throw new MissingFieldException("beacons field is missing");
      }
    }

    public ContainerJsonAdapter newAdapter() {
      return new ContainerJsonAdapter();
    }
  }
}
