package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Class representing a generic Wi-Fi device specification.
 */
public class WifiGeneric extends WifiBase {

    /**
     * Constructs a generic Wi-Fi device.
     * 
     * @param wifiId The Wi-Fi related information.
     */
	public WifiGeneric(WifiGenericId wifiId) {
    	// Only the id is set; the device fields come from DeviceBase's no-argument constructor.
    	super(wifiId);
    }
    
    /**
     * Constructs a generic Wi-Fi device.
     * 
     * @param wifiId                The Wi-Fi related information.
     * @param deviceModel           The manufacturer model of the device.
     * @param deviceManufacturer    The manufacturer of the device.
     * @param deviceOs              The OS of the device.
     */
	public WifiGeneric(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
    	// The id is typed WifiId, but writeWifiGeneric casts it to WifiGenericId; another id kind
    	// throws ClassCastException on write.
    	super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }
    
    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
    	new WifiGenericAdapter().writeWifiGeneric(jsonWriter, this);
    }
    
    @Override
	public String toString() {
		return "WifiGeneric [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
				+ deviceManufacturer + ", deviceOs=" + deviceOs + "]";
	}

    // MARK: - JSON Adapter methods

    /**
     * Used to read and write generic Wi-Fi device specifications.
     */
    public static class WifiGenericAdapter extends JsonAdapter {
    	
    	private WifiGenericId wifiId = null;
    	private DeviceBaseAdapter baseAdapter = new DeviceBaseAdapter();
    	
        public WifiGeneric build() throws BuildException {
            // validate is not called here; a missing id field leaves wifiId null.
            return new WifiGeneric(wifiId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }
        
        @Override
        public void write(JsonWriter jsonWriter, JsonBindable obj) throws JsonWriteException, IOException {
        	writeWifiGeneric(jsonWriter, (WifiGeneric) obj);
        }
        
        /**
         * Prints a single generic Wi-Fi specification to JSON.
         *
         * @param jsonWriter The json writer used to stringify object in a stringified JSON.
         * @param obj        The generic Wi-Fi object to be printed to JSON.
         * @throws IOException      error.
         * @throws JsonWriteException error.
         */
        public void writeWifiGeneric(JsonWriter jsonWriter, WifiGeneric obj) throws JsonWriteException, IOException {
        	// Must be the same name readField looks for, so written output reads back.
        	jsonWriter.writeObjectFieldStart("wifiId");
        	new WifiGenericId.WifiGenericIdAdapter().writeWifiGenericId(jsonWriter, (WifiGenericId)obj.wifiId);
        	jsonWriter.writeEndObject();
        	// The base adapter writes the device fields after the id.
        	baseAdapter.writeDeviceBase(jsonWriter, obj);
        }
        
		@Override
		public boolean readField(String field, JsonReader reader) throws RequestException, IOException, BuildException, ParseException {
			
			if ("wifiId".equals(field)) {
				wifiId = new WifiGenericId.WifiGenericIdAdapter().read(reader);
			}
			else {
				// Fields this adapter does not know are passed on; false from the base adapter
				// means nobody handled the field.
				if (!baseAdapter.readField(field, reader)) {
					return false;
				}
			}
			return true;
		}
		
		@Override
        public void validate() throws MissingFieldException {
			// Device fields are validated by the base adapter after the id check.
			if(wifiId == null) {
				throw new MissingFieldException("wifiId field is missing");
			}
			baseAdapter.validate();
		}
		
		@Override
        public JsonAdapter<WifiGeneric> newAdapter() {
			// Fresh adapter, so no read state carries over.
			return new WifiGenericAdapter();
        }
    }

}
