package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's EventUnion (SWIG wrapper): one device or ground-truth event. */
public class EventUnion {
    private GroundTruth groundTruth;
    private PlatformLocationStatus platformLocationStatus;
    private WifiStatus wifiStatus;
    private BLEStatus bleStatus;
    private boolean screenStatus;
    private BatteryStatus batteryStatus;
    private ApplicationLifecycle applicationLifecycle;
    private boolean dozeMode;
    private boolean applicationFocus;
    private MemoryWarning memoryWarning;
    private boolean airplaneMode;
    private ConnectivityStatus connectivityStatus;
    private boolean powerSaveMode;

    public void setGroundTruth(GroundTruth groundTruth) {
        this.groundTruth = groundTruth;
    }

    public GroundTruth getGroundTruth() {
        return groundTruth;
    }

    public void setPlatformLocationStatus(PlatformLocationStatus platformLocationStatus) {
        this.platformLocationStatus = platformLocationStatus;
    }

    public void setWifiStatus(WifiStatus wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public void setBleStatus(BLEStatus bleStatus) {
        this.bleStatus = bleStatus;
    }

    public BLEStatus getBleStatus() {
        return bleStatus;
    }

    public void setScreenStatus(boolean screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setApplicationLifecycle(ApplicationLifecycle applicationLifecycle) {
        this.applicationLifecycle = applicationLifecycle;
    }

    public void setDozeMode(boolean dozeMode) {
        this.dozeMode = dozeMode;
    }

    public void setApplicationFocus(boolean applicationFocus) {
        this.applicationFocus = applicationFocus;
    }

    public void setMemoryWarning(MemoryWarning memoryWarning) {
        this.memoryWarning = memoryWarning;
    }

    public void setAirplaneMode(boolean airplaneMode) {
        this.airplaneMode = airplaneMode;
    }

    public void setConnectivityStatus(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public void setPowerSaveMode(boolean powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }
}
