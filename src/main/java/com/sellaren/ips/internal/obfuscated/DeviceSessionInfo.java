package com.sellaren.ips.internal.obfuscated;

/**
 * A device session as the device-session service opened it: its id, what to upload, the
 * intervals in milliseconds and the checksum the service returned.
 */
public final class DeviceSessionInfo {
    private final String deviceSessionId;
    private final boolean logLocation;
    private final boolean logWifi;
    private final int locUpdateInterval;
    private final int wifiUpdateInterval;
    private final long checksum;

    public DeviceSessionInfo(String deviceSessionId, boolean logLocation, boolean logWifi, int locUpdateInterval, int wifiUpdateInterval, long checksum) {
        this.deviceSessionId = deviceSessionId;
        this.logLocation = logLocation;
        this.logWifi = logWifi;
        this.locUpdateInterval = locUpdateInterval;
        this.wifiUpdateInterval = wifiUpdateInterval;
        this.checksum = checksum;
    }

    public String getDeviceSessionId() {
        return deviceSessionId;
    }

    public boolean isLogLocation() {
        return logLocation;
    }

    public int getLocUpdateInterval() {
        return locUpdateInterval;
    }

    public long getChecksum() {
        return checksum;
    }
}
