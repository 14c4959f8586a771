package com.sellaren.ips.internal.obfuscated;

/**
 * A radio id of a radio map with the device OS that its levels were recorded on. Radio ids
 * recorded on no known OS pass through the OS mappings unchanged.
 */
public final class QuantityEntry {
    private final RadioId radioId;
    private final Config config = new Config();

    private QuantityEntry(RadioId radioId) {
        this.radioId = radioId;
    }

    public static QuantityEntry create(RadioId radioId) {
        return new QuantityEntry(radioId);
    }

    public RadioId getRadioId() {
        return radioId;
    }

    public void setDeviceOs(DeviceOs deviceOs) {
        config.deviceOs = deviceOs;
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuantityEntry && radioId.equals(((QuantityEntry) o).radioId)
                && config.deviceOs == ((QuantityEntry) o).config.deviceOs;
    }

    @Override
    public int hashCode() {
        return radioId.hashCode();
    }

    @Override
    public String toString() {
        return radioId + " (" + config.deviceOs + ")";
    }

    public static final class Config {
        private DeviceOs deviceOs;

        public DeviceOs getDeviceOs() {
            return deviceOs;
        }

        public boolean isPassThrough() {
            return deviceOs == null || deviceOs == DeviceOs.UNDEFINED;
        }
    }
}
