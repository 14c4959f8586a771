package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Wi-Fi 5GHz device specification class.
 * 
 * Represents a Wi-Fi 5GHz device specification, such as the manufacturing model, brand and the 
 * Wi-Fi-radio specification. This class contains specific Wi-Fi 5GHz information.
 */
public class Wifi5GHz extends WifiBase {

    /**
     * Constructs a Wi-Fi 5GHz device instance.
     * 
     * @param wifiId The Wi-Fi 5 GHz related information.
     */
    public Wifi5GHz(Wifi5GHzId wifiId) {
    	// Only the id is stored; model, manufacturer and OS are left to DeviceBase's no-argument
    	// constructor.
    	super(wifiId);
    }
    
    /**
     * Constructs a Wi-Fi 5GHz device instance.
     * 
     * @param wifiId                The Wi-Fi 5 GHz related information.
     * @param deviceModel           The manufacturer model of the device.
     * @param deviceManufacturer    The manufacturer of the device.
     * @param deviceOs              The OS of the device.
     */
    public Wifi5GHz(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
    	// The id is typed WifiId here, but writeWifi5GHz casts it to Wifi5GHzId, so writing a
    	// device built with another WifiId kind throws ClassCastException.
    	super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }
    
    @Override
    public void write(JsonWriter jsonWriter) throws JsonWriteException, IOException {
    	// Uses a new adapter; an adapter's read state plays no part in writing.
    	new Wifi5GHzAdapter().writeWifi5GHz(jsonWriter, this);
    }
    
    @Override
	public String toString() {
		return "Wifi5GHz [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
				+ deviceManufacturer + ", deviceOs=" + deviceOs + "]";
	}
    
    // MARK: - JSON Adapter methods
    
    /**
     * Used to read and write Wi-Fi 5GHz device specifications.
     */
    public static class Wifi5GHzAdapter extends JsonAdapter {
    	
    	private Wifi5GHzId wifiId = null;
    	private DeviceBaseAdapter baseAdapter = new DeviceBaseAdapter();
    	
        public Wifi5GHz build() throws BuildException {
            // build does not call validate, so wifiId is null here unless the field was read.
            return new Wifi5GHz(wifiId, baseAdapter.getDeviceModel(), baseAdapter.getDeviceManufacturer(), baseAdapter.getDeviceOs());
        }
        
        @Override
        public void write(JsonWriter jsonWriter, JsonBindable obj) throws JsonWriteException, IOException {
        	writeWifi5GHz(jsonWriter, (Wifi5GHz) obj);
        }
        
        /**
         * Prints a single Wi-Fi 5GHz specification to Json
         * 
         * @param jsonWriter    The json writer used to stringify object in a stringified Json.
         * @param obj           The Wi-Fi 5GHz object to be printed to Json.
         * @throws JsonWriteException error.
         * @throws IOException error.
         */
        public void writeWifi5GHz(JsonWriter jsonWriter, Wifi5GHz obj) throws JsonWriteException, IOException {
        	// This key must match the name readField checks, or the written id cannot be read
        	// back.
        	jsonWriter.writeObjectFieldStart("wifiId");
        	new Wifi5GHzId.Wifi5GHzIdAdapter().writeWifi5GHzId(jsonWriter, (Wifi5GHzId)obj.wifiId);
        	jsonWriter.writeEndObject();
        	// Device fields follow the id and are written by the base adapter.
        	baseAdapter.writeDeviceBase(jsonWriter, obj);
        }
        
		@Override
		public boolean readField(String field, JsonReader reader) throws RequestException, IOException, BuildException, ParseException {
			
			if ("wifiId".equals(field)) {
				wifiId = new Wifi5GHzId.Wifi5GHzIdAdapter().read(reader);
			}
			else {
				// Other fields go to the base adapter; its false is passed on so the caller sees
				// the field as unhandled.
				if (!baseAdapter.readField(field, reader)) {
					return false;
				}
			}
			return true;
		}
		
		@Override
        public void validate() throws MissingFieldException {
			// Only wifiId is checked here; device-field rules belong to the base adapter.
			if(wifiId == null) {
				throw new MissingFieldException("wifiId field is missing");
			}
			baseAdapter.validate();
		}
		
		@Override
        public JsonAdapter<Wifi5GHz> newAdapter() {
			// A new adapter per read, so wifiId and base state are not shared between reads.
			return new Wifi5GHzAdapter();
        }
    }
}
