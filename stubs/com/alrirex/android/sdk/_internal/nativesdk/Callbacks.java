package com.alrirex.android.sdk._internal.nativesdk;

/**
 * Stand-in for the native library's Callbacks director class (SWIG wrapper): what the native engine
 * calls back into Java for, both its results and the platform services it asks for.
 */
public abstract class Callbacks {
    /** Opaque native handle that completes one asynchronous request. */
    public static class Resolver {
    }

    public interface RequestCallback {
        void onSuccess(byte[] body, Resolver resolver);

        void onFailure(int code, String message, Resolver resolver);
    }

    public interface DelayCallback {
        void onSuccess(long delay, Resolver resolver);
    }

    public abstract void onSdkInit(boolean success);

    public abstract void onHeadingChange(double heading);

    public abstract void onOrientationChange(DoubleArray4 orientation);

    public abstract void onLocation(Location location);

    public abstract void onAvailability(Sdk.Availability availability);

    public abstract void onRegionChange(Region region, boolean isEntry);

    public abstract void onRoute(Route route);

    public abstract void onArUpdate(ArTransforms arTransforms);

    public abstract String filesDirectory();

    public abstract String cacheDirectory();

    public abstract void request(Request request, byte[] body, RequestCallback callback, Resolver resolver);

    public abstract Device device();

    public abstract Sdk.Config config();

    public abstract String sdkInitExtraJson();

    public abstract void delay(long nanos, DelayCallback callback, Resolver resolver);

    public abstract void uploadAndDelete(UploadList uploadList);

    public abstract void startLocationListening(LocationInput.Source source);

    public abstract void stopLocationListening();

    public abstract void startWiFiScanning(int samplingIntervalMs);

    public abstract void stopWiFiScanning();

    public abstract void startBleScanning(BeaconScanConfig config);

    public abstract void stopBleScanning();
}
