package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's BeaconScanConfig struct (SWIG wrapper): how BLE scanning should run. */
public class BeaconScanConfig {
    /** Stand-in for the native library's BLE service filter struct. */
    public static class BLEServiceFilter {
        private final String serviceId;

        public BLEServiceFilter(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceId() {
            return serviceId;
        }
    }

    private final boolean useBleScanning;
    private final boolean useIbeaconScanning;
    private final int lifetime;
    private final BLEServiceFilterList bleFilters = new BLEServiceFilterList();

    public BeaconScanConfig(boolean useBleScanning, boolean useIbeaconScanning, int lifetime) {
        this.useBleScanning = useBleScanning;
        this.useIbeaconScanning = useIbeaconScanning;
        this.lifetime = lifetime;
    }

    public boolean getUseBleScanning() {
        return useBleScanning;
    }

    public boolean getUseIbeaconScanning() {
        return useIbeaconScanning;
    }

    public int getLifetime() {
        return lifetime;
    }

    public BLEServiceFilterList getBleFilters() {
        return bleFilters;
    }
}
