package com.sellaren.ips.internal.obfuscated;

/**
 * Base Wi-Fi device specification class.
 * <p>
 * Represents a Wi-Fi device specification, such as the manufacturing model, brand and the Wi-Fi
 * radio specification. This class contains generic Wi-Fi information.
 */
public abstract class WifiBase extends DeviceBase {

    /**
     * Subclass adapters read this field directly and cast it to their own id type when writing.
     */
    protected WifiId wifiId;
    
    /**
     * Constructs a Wi-Fi device instance.
     * 
     * @param wifiId                The Wi-Fi related information.
     */
    public WifiBase(WifiId wifiId) {
    	this.wifiId = wifiId;
    }
    
    /**
     * Constructs a Wi-Fi device with the given fields.
     *
     * @param wifiId The Wi-Fi related information.
     * @param deviceModel The manufacturer model of the device.
     * @param deviceManufacturer The manufacturer of the device.
     * @param deviceOs The OS of the device.
     */
	public WifiBase(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(deviceModel, deviceManufacturer, deviceOs);
        this.wifiId = wifiId;
    }
    
    @Override
    public LogEntry toLogEntry(SerializationId sid) {
    	// The entry holds this device object together with the given serialization id.
    	return new LogEntry(sid, this);
    }
    
    @Override
    public RadioId getWifiId() {
    	return wifiId;
    }
    
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class match, so a WifiGeneric and a Wifi5GHz with equal fields are never equal.
		if (getClass() != obj.getClass())
			return false;
		WifiBase other = (WifiBase) obj;
		// Two null ids count as equal.
		if (wifiId == null) {
			if (other.wifiId != null)
				return false;
		} else if (!wifiId.equals(other.wifiId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null id adds 0, so devices with null ids hash alike, as equals treats them.
		result = prime * result + ((wifiId == null) ? 0 : wifiId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "WifiBase [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
				+ deviceManufacturer + ", deviceOs=" + deviceOs + "]";
	}
}
