/*
 * Builds the positioning backend from an Android context and a settings object. createBackend
 * picks a scan-mode implementation and a location-record source by API level. It wires the scan
 * config, connectivity, beacon cache and scanner, step counter, sensor source and data logger into
 * a PositioningBackend. Then it wraps that backend with the record source and a system clock in a
 * CompositeBackend. Each call constructs new component objects, apart from what
 * BeaconStoreFactory's default and DataLoggerAndroid.getInstance() return.
 */
package com.sellaren.ips.internal;

import android.content.Context;
import android.os.Build;

import com.sellaren.ips.internal.obfuscated.AbstractRecordSource;
import com.sellaren.ips.internal.obfuscated.Backend;
import com.sellaren.ips.internal.obfuscated.BeaconCache;
import com.sellaren.ips.internal.obfuscated.BeaconStore;
import com.sellaren.ips.internal.obfuscated.BeaconStoreFactory;
import com.sellaren.ips.internal.obfuscated.CompositeBackend;
import com.sellaren.ips.internal.obfuscated.Connectivity;
import com.sellaren.ips.internal.obfuscated.ConnectivityImpl;
import com.sellaren.ips.internal.obfuscated.DataLogger;
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid;
import com.sellaren.ips.internal.obfuscated.DeviceOs;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.LegacyFactory;
import com.sellaren.ips.internal.obfuscated.LocationRecord;
import com.sellaren.ips.internal.obfuscated.AndroidSensorSource;
import com.sellaren.ips.internal.obfuscated.OreoFactory;
import com.sellaren.ips.internal.obfuscated.PositioningBackend;
import com.sellaren.ips.internal.obfuscated.RecordSource;
import com.sellaren.ips.internal.obfuscated.ScanConfig;
import com.sellaren.ips.internal.obfuscated.ScanConfigBuilder;
import com.sellaren.ips.internal.obfuscated.ScanMode;
import com.sellaren.ips.internal.obfuscated.ScanMode28;
import com.sellaren.ips.internal.obfuscated.ScanModeLegacy;
import com.sellaren.ips.internal.obfuscated.Scanner;
import com.sellaren.ips.internal.obfuscated.ScannerImpl;
import com.sellaren.ips.internal.obfuscated.SensorSink;
import com.sellaren.ips.internal.obfuscated.SensorSource;
import com.sellaren.ips.internal.obfuscated.SettingsSource;
import com.sellaren.ips.internal.obfuscated.StepCounter;
import com.sellaren.ips.internal.obfuscated.StepCounterApi;
import com.sellaren.ips.internal.obfuscated.SystemTimeSource;
import com.sellaren.ips.internal.obfuscated.TimeSource;

import org.jetbrains.annotations.NotNull;

public final class ComponentFactory {
    @NotNull
    private final Context context;
    @NotNull
    private final SensorSink settings;

    public ComponentFactory(@NotNull Context context, @NotNull SensorSink settings) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        this.context = context;
        this.settings = settings;
    }

    @NotNull
    public final Backend createBackend() {
        ScanMode scanMode;
        // API 28 and above get ScanMode28, which needs the context. Older versions use
        // ScanModeLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            scanMode = new ScanMode28(this.context);
        } else {
            scanMode = new ScanModeLegacy();
        }
        // The cast throws ClassCastException if the settings object does not implement
        // SettingsSource.
        ScanConfig scanConfig = new ScanConfigBuilder(this.context, (SettingsSource) this.settings).build();
        Connectivity connectivity = new ConnectivityImpl(this.context);
        BeaconStore beaconStore = BeaconStoreFactory.Companion.getDefault();
        // The scanner reads beacons through this cache wrapped around the store, not through the
        // store itself.
        BeaconCache beaconCache = new BeaconCache(beaconStore);
        Scanner scanner = new ScannerImpl(this.context, beaconCache);
        StepCounterApi stepCounter = new StepCounter(this.context);
        SensorSource sensorSource = new AndroidSensorSource(this.context);
        DataLoggerAndroid dataLoggerAndroid = DataLoggerAndroid.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(dataLoggerAndroid, "DataLoggerAndroid.getInstance()");
        DataLogger dataLogger = dataLoggerAndroid;
        PositioningBackend positioningBackend = new PositioningBackend(scanConfig, connectivity, scanner, stepCounter, scanMode, this.settings, DeviceOs.ANDROID, sensorSource, dataLogger);
        AbstractRecordSource<LocationRecord> recordSource;
        // API 26 and above use OreoFactory. Older versions use LegacyFactory with its own
        // SystemTimeSource, separate from the one given to CompositeBackend below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            recordSource = new OreoFactory(this.context);
        } else {
            TimeSource legacyTimeSource = new SystemTimeSource();
            recordSource = new LegacyFactory(this.context, legacyTimeSource);
        }
        TimeSource timeSource = new SystemTimeSource();
        return new CompositeBackend(positioningBackend, (RecordSource) recordSource, timeSource);
    }
}
