package com.alrirex.android.sdk._internal;

import android.location.LocationManager;

import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk._internal.nativesdk.LocationInput;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;

/** Feeds a location the app set to the native side, as an input from its provider (GPS, network or other). */
public class LocationTask implements Runnable {
    private final SdkEngine engine;
    private final IALocation location;
    private final String provider;

    public LocationTask(SdkEngine engine, IALocation location, String provider) {
        this.engine = engine;
        this.location = location;
        this.provider = provider;
    }

    @Override
    public void run() {
        LocationInput input = new LocationInput();
        Wgs84 coordinate = new Wgs84();
        coordinate.setLat(location.getLatitude());
        coordinate.setLon(location.getLongitude());
        input.setCoordinate(coordinate);
        input.setAccuracy(location.getAccuracy());
        input.setBearing(location.getBearing());
        input.setTimestamp(location.getTime());
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            input.setProvider(LocationInput.Source.platform_gps);
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            input.setProvider(LocationInput.Source.platform_network);
        } else {
            input.setProvider(LocationInput.Source.platform);
        }
        engine.sdk.addLocationInput(input);
    }
}
