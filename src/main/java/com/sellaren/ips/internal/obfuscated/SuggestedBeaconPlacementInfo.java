/*
 * Holds one suggested beacon placement: a location coordinate, a server update time, two version
 * ids and the placement id that SuggestedBeaconPlacementContainer keys on. equals and hashCode
 * cover all five fields and treat nulls as ordinary values. The nested PlacementInfoJsonAdapter
 * collects fields by name in readField, validate demands all five, and build creates the instance.
 * writeInfo emits the same keys, writing -1 for a missing update time and empty strings for
 * missing version ids.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SuggestedBeaconPlacementInfo implements JsonBindable
{
  /**
   * Protected because writeInfo reads it directly; writing needs it non-null, since writeTo is
   * called on it.
   */
  protected Coordinate location;
  
  /**
   * Boxed so that null can mean there is no update time.
   */
  private Long serverUpdateTime;
  private String sliVersionId;
  private String slnrVersionId;
  private String suggestedPlacementId;

  /**
   * Stores the arguments as given, nulls included; only the adapter's validate enforces presence.
   */
  public SuggestedBeaconPlacementInfo(Coordinate location, Long serverUpdateTimeTimeStamp, String sliVersionId, String slnrVersionId, String suggestedPlacementId) 
  {
    super();
    this.location = location;
    this.serverUpdateTime = serverUpdateTimeTimeStamp;
    this.sliVersionId = sliVersionId;
    this.slnrVersionId = slnrVersionId;
    this.suggestedPlacementId = suggestedPlacementId;
  }

  public String getSuggestedPlacementId() 
  {
    return suggestedPlacementId;
  }

  /**
   * Equal only when all five fields match, with two nulls counting as a match.
   */
  @Override
  public boolean equals(Object obj) 
  {
    if (this == obj) 
    {
      return true;
    }
    if (obj == null) 
    {
      return false;
    }
    if (getClass() != obj.getClass()) 
    {
      return false;
    }
    SuggestedBeaconPlacementInfo other = (SuggestedBeaconPlacementInfo) obj;
    if (location == null) 
    {
        if (other.location != null) 
      {
        return false;
      }
    } 
    else if (!location.equals(other.location)) 
    {
      return false;
    }
    if (serverUpdateTime == null) 
    {
      if (other.serverUpdateTime != null) 
      {
        return false;
      }
    } 
    else if (!serverUpdateTime.equals(other.serverUpdateTime)) 
    {
      return false;
    }
    if (sliVersionId == null) 
    {
      if (other.sliVersionId != null) 
      {
        return false;
      }
    } 
    else if (!sliVersionId.equals(other.sliVersionId)) 
    {
      return false;
    }
    if (slnrVersionId == null) {
      if (other.slnrVersionId != null) 
      {
        return false;
      }
    } 
    else if (!slnrVersionId.equals(other.slnrVersionId)) 
    {
      return false;
    }
    if (suggestedPlacementId == null) 
    {
      if (other.suggestedPlacementId != null) 
      {
        return false;
      }
    } 
    else if (!suggestedPlacementId.equals(other.suggestedPlacementId)) 
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // With all fields null, the result is 31 to the fifth power, 28629151.
    result = prime * result + ((location == null) ? 0 : location.hashCode());
    result = prime * result + ((serverUpdateTime == null) ? 0 : serverUpdateTime.hashCode());
    result = prime * result + ((sliVersionId == null) ? 0 : sliVersionId.hashCode());
    result = prime * result + ((slnrVersionId == null) ? 0 : slnrVersionId.hashCode());
    result = prime * result + ((suggestedPlacementId == null) ? 0 : suggestedPlacementId.hashCode());
    return result;
  }

  @Override
  public String toString() 
  {
    return "SuggestedBeaconPlacementInfo [location=" + location + ", serverUpdateTime=" + serverUpdateTime + ", sliVersionId=" + sliVersionId + ", slnrVersionId=" + slnrVersionId + ", suggestedPlacementId=" + suggestedPlacementId + "]";
  }

  public static class PlacementInfoJsonAdapter extends JsonAdapter {
    /**
     * These keys are shared by readField and writeInfo, so renaming one changes both the read and
     * the written format.
     */
    private static String LOCATION_KEY = "location";
    private static String SERVER_UPDATE_TIME_KEY = "serverUpdateTime";
    private static String SLI_VERSION_ID_KEY = "sliVersionId";
    private static String SLNR_VERSION_ID_KEY = "slnrVersionId";
    private static String SUGGESTED_PLACEMENT_ID_KEY = "suggestedPlacementId";

    /**
     * Filled by readField; a field still null at validate time counts as missing.
     */
    private Coordinate location = null;
    private Long serverUpdateTime = null;
    private String sliVersionId = null;
    private String slnrVersionId = null;
    private String suggestedPlacementId = null;

    public PlacementInfoJsonAdapter newAdapter() {
      return new PlacementInfoJsonAdapter();
    }

    @Override
    public void write(JsonWriter json, JsonBindable value) throws JsonWriteException, IOException
    {
      writeInfo(json, (SuggestedBeaconPlacementInfo) value);
    }

    public void writeInfo(JsonWriter json, SuggestedBeaconPlacementInfo info) throws JsonWriteException, IOException
    {
      json.writeObjectFieldStart(LOCATION_KEY);
      info.location.writeTo(json);
      json.writeEndObject();
      // The newlines between fields are formatting only.
      json.writeRaw("\n");
  
      if (info.serverUpdateTime == null) {
        // -1 is written for a null time; reading it back yields -1, not null, which passes
        // validate.
        json.writeNumberField(SERVER_UPDATE_TIME_KEY, -1);
      } else {
        json.writeNumberField(SERVER_UPDATE_TIME_KEY, info.serverUpdateTime);
      }
      json.writeRaw("\n");
  
      // Null version ids are written as "", which reads back as an empty string rather than null.
      json.writeStringField(SLI_VERSION_ID_KEY, info.sliVersionId == null ? "" : info.sliVersionId);
      json.writeRaw("\n");
  
      json.writeStringField(SLNR_VERSION_ID_KEY, info.slnrVersionId == null ? "" : info.slnrVersionId);
      json.writeRaw("\n");
  
      // Written as held, with no substitution.
      json.writeStringField(SUGGESTED_PLACEMENT_ID_KEY, info.suggestedPlacementId);
      json.writeRaw("\n");
    }  

    @Override
    public boolean readField(String name, JsonReader json) throws RequestException, IOException, BuildException
    {
      if (LOCATION_KEY.equals(name)) {
        // Coordinate.parse reads the nested location value.
        location = Coordinate.parse(json);
      } else if (SERVER_UPDATE_TIME_KEY.equals(name)) {
        // Reads the current token as a long and boxes it.
        serverUpdateTime = Long.valueOf(json.getLongValue());
      } else if (SLI_VERSION_ID_KEY.equals(name)) {
        sliVersionId = json.getText();
      } else if (SLNR_VERSION_ID_KEY.equals(name)) {
        slnrVersionId = json.getText();
      } else if (SUGGESTED_PLACEMENT_ID_KEY.equals(name)) {
        suggestedPlacementId = json.getText();
      } else {
        // Unrecognised names return false, and nothing is stored.
        return false;
      }
      return true;
    }
    
    @Override
    public void validate() throws MissingFieldException {
      // Checks run in field order, so only the first missing field is named; for example, lacking
      // both location and sliVersionId reports location.
      if (location == null) {
        throw new MissingFieldException("location field is missing");
      }
      if (serverUpdateTime == null) {
        throw new MissingFieldException("serverUpdateTime field is missing");
      }
      if (sliVersionId == null) {
        throw new MissingFieldException("sliVersionId field is missing");
      }
      if (slnrVersionId == null) {
        throw new MissingFieldException("slnrVersionId field is missing");
      }
      if (suggestedPlacementId == null) {
        throw new MissingFieldException("suggestedPlacementId field is missing");
      }
    }
    
    public SuggestedBeaconPlacementInfo build() throws BuildException {
      // Does not call validate itself; a field that was never read arrives here as null.
      return new SuggestedBeaconPlacementInfo(location, serverUpdateTime, sliVersionId, slnrVersionId, suggestedPlacementId);
    }

  }
}
