/*
 * Builds two platform-facing pieces for the engine: a SensorSession and a DeviceStatusMonitor. The
 * SensorSession is wired to the given handler and gets a new SensorHub and a SensorRegistry over
 * the LocationManager. The DeviceStatusMonitor is hooked to system broadcasts and to component and
 * activity lifecycle callbacks. The factory keeps no state, and each call creates new objects.
 */
package com.alrirex.android.sdk._internal;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;

import java.util.List;

/** Creates the engine's sensor session and its device status monitor. */
public class PlatformSensorFactory {

    /** The passive provider (every fix the phone gets), GPS and network, where the phone has them. */
    public SensorSession createSensorSession(Context context, Handler handler) {
        SensorSession session = new SensorSession();
        session.handler = handler;
        session.sensorHub = new SensorHub();
        // getSystemService may return null; the registry is built with that value anyway, and only
        // the provider checks below are skipped.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        session.registry = new SensorRegistry(locationManager);
        if (locationManager != null) {
            // getAllProviders lists the providers the device has, whether enabled or not, so a
            // sensor set here does not mean its provider is on.
            List<String> providers = locationManager.getAllProviders();
            if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                session.locationSensor = new PlatformSensor(LocationManager.PASSIVE_PROVIDER);
            }
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                session.gpsSensor = new PlatformSensor(LocationManager.GPS_PROVIDER);
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                session.networkSensor = new PlatformSensor(LocationManager.NETWORK_PROVIDER);
            }
        }
        return session;
    }

    /** The monitor, with its receiver registered for the system broadcasts it reads and its lifecycle callbacks. */
    public DeviceStatusMonitor createStatusMonitor(ServiceListener listener, Application application) {
        DeviceStatusMonitor monitor = new DeviceStatusMonitor(listener, application);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state as soon
        // as it is registered.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Screen on and off are delivered only to receivers registered in code, like this one, and
        // not to manifest receivers.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        // The receiver and the component callbacks are registered on the application context, so
        // they outlive any single activity.
        Context context = application.getApplicationContext();
        context.registerReceiver(monitor.receiver, filter);
        context.registerComponentCallbacks(monitor.lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(monitor.lifecycleCallbacks);
        return monitor;
    }
}
