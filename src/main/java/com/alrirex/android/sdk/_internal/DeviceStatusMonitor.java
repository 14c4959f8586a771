/*
 * Turns Android system broadcasts and app lifecycle callbacks into typed events sent through
 * ServiceListener.sendEvent. SystemStatusReceiver handles each broadcast by updating the monitor's
 * cached flags (Wi-Fi, location providers, Bluetooth, airplane mode, screen, battery) and then
 * calling the matching report method, which builds an EventUnion and sends it. The Wi-Fi, BLE,
 * connectivity and battery reports keep the last value computed in int fields and skip sending
 * when it has not changed; the other reports send on every call. ActivityLifecycleObserver is a
 * separate static listener for activity and memory callbacks. The static report methods take the
 * engine as an argument, so they need no monitor instance.
 */
package com.alrirex.android.sdk._internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.alrirex.android.sdk._internal.nativesdk.ApplicationLifecycle;
import com.alrirex.android.sdk._internal.nativesdk.BLEStatus;
import com.alrirex.android.sdk._internal.nativesdk.BatteryStatus;
import com.alrirex.android.sdk._internal.nativesdk.ConnectivityStatus;
import com.alrirex.android.sdk._internal.nativesdk.EventUnion;
import com.alrirex.android.sdk._internal.nativesdk.MemoryWarning;
import com.alrirex.android.sdk._internal.nativesdk.PlatformLocationStatus;
import com.alrirex.android.sdk._internal.nativesdk.Type;
import com.alrirex.android.sdk._internal.nativesdk.WifiStatus;

public class DeviceStatusMonitor {

    /**
     * Inner (non-static) receiver, so its handler writes this monitor's fields and calls its
     * report methods directly.
     */
    public final SystemStatusReceiver receiver = new SystemStatusReceiver();
    /**
     * Built in the constructor with the same engine; it keeps its own foreground flag and reads
     * none of this monitor's cached state.
     */
    public final ActivityLifecycleObserver lifecycleCallbacks;
    public final ConnectivityManager connectivityManager;
    public final WifiManager wifiManager;
    public final LocationManager locationManager;
    public final Application application;

    public final ServiceListener engine;
    public StatusListener listener;

    /**
     * Cached broadcast state read by the report methods. wifiAssociated starts true, so
     * reportWifiStatus cannot give NOT_ENABLED until a Wi-Fi broadcast has refreshed it. The
     * provider flags start false, so a location report made before any PROVIDERS_CHANGED broadcast
     * shows supported, permitted providers as NOT_ENABLED.
     */
    public boolean wifiEnabled = false;
    public boolean wifiAssociated = true;
    public boolean bluetoothEnabled;
    public boolean airplaneMode = false;
    public boolean networkProviderEnabled = false;
    public boolean gpsProviderEnabled = false;
    public boolean networkConnected;
    public NetworkInfo networkInfo;
    /**
     * Boxed, so it stays null until the first screen on or off broadcast arrives.
     */
    public Boolean screenOn;

    /**
     * Both are -1 before the first battery broadcast; updateBatteryStatus compares each new
     * reading against them to skip unchanged ones.
     */
    public int lastBatteryPercentage = -1;
    public int lastPluggedState = -1;

    /**
     * Hold the swigValue of the last connectivity type, Wi-Fi reason and BLE reason computed, with
     * -1 before the first report. Each report method sends only when its new value differs from
     * its field, then overwrites the field whether or not it sent.
     */
    public int connectivityType = -1;
    public int wifiStatusReason = -1;
    public int bleStatusReason = -1;

    /**
     * The engine null check runs before the application is touched; a null application then fails
     * at getApplicationContext. All three system services are fetched from the application
     * context.
     */
    @SuppressLint("WifiManagerLeak")
    public DeviceStatusMonitor(ServiceListener engine, Application application) {
        if (engine == null) {
            throw new NullPointerException("SDK Engine not initialised yet");
        }
        Context context = application.getApplicationContext();
        this.engine = engine;
        this.application = application;
        this.lifecycleCallbacks = new ActivityLifecycleObserver(engine);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public class SystemStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                // A missing extra is read as false, meaning airplane mode off.
                boolean isEnabled = intent.getBooleanExtra("state", false);
                airplaneMode = isEnabled;
                reportAirplaneMode(DeviceStatusMonitor.this);
            }

            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Transitional states count as their target state, so ENABLING already sets
                // wifiEnabled true. UNKNOWN, which is also the default when the extra is missing,
                // keeps the previous value.
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLED:
                    case WifiManager.WIFI_STATE_DISABLING:
                        wifiEnabled = false;
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                    case WifiManager.WIFI_STATE_ENABLING:
                        wifiEnabled = true;
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                }

                // Association is re-read from WifiManager on both Wi-Fi actions, so either a state
                // change or an association change refreshes both flags before reporting.
                wifiAssociated = WifiUtils.isAssociated(wifiManager);
                reportWifiStatus();
            }

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                wifiAssociated = WifiUtils.isAssociated(wifiManager);
                reportWifiStatus();
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The active network is looked up again rather than read from the intent; null,
                // meaning no active network, sets networkConnected false.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                networkConnected = networkInfo != null;
                reportConnectivityStatus(networkInfo, connectivityManager);
            }

            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // Both providers are re-queried on every providers-changed broadcast, because the
                // intent is not read to find which one changed.
                networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                reportPlatformLocationStatus();
            }

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra counts as STATE_OFF. TURNING_ON and TURNING_OFF match no case
                // and leave bluetoothEnabled unchanged. reportBleStatus still runs and checks the
                // adapter state through SdkUtils, not through this field.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        bluetoothEnabled = SdkUtils.BluetoothState.available;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothEnabled = false;
                        break;
                }
                reportBleStatus();
            }

            if (listener != null) {
                DeviceStatusListener statusListener = (DeviceStatusListener) listener;
            }

            // Battery changes go through updateBatteryStatus, which filters repeats, instead of
            // being reported directly.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                updateBatteryStatus(intent);
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                reportScreenStatus(true);
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                reportScreenStatus(false);
            }

            if (intent.getAction().equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                reportPowerSaveMode(engine, context);
            }

            // Device idle broadcasts exist only from API 23 (M), so this action is compared only
            // on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (intent.getAction().equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
                    reportDozeMode(engine, context);
                }
            }
        }
    }

    /**
     * Marker interface with no methods; setListener casts whatever it receives to
     * DeviceStatusListener.
     */
    public interface StatusListener {

    }

    /**
     * Assigns the field before checking it. A null listener is stored and then throws
     * NullPointerException. A listener that is not a DeviceStatusListener is stored and then
     * throws ClassCastException at the cast.
     */
    public void setListener(StatusListener listener) {
        this.listener = listener;
        if ((DeviceStatusListener) listener == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Checks the GPS and network providers independently, each in the order hardware feature,
     * permission, enabled flag, and keeps the first failing reason. A provider that passes all
     * three is marked available, and the overall status is available when either provider is.
     * Example: GPS hardware present, fine location granted, gpsProviderEnabled false gives GPS
     * NOT_ENABLED; if the network provider passes, the event is still available. There is no
     * change check, so every call sends.
     */
    public final void reportPlatformLocationStatus() {
        EventUnion event = new EventUnion();
        PlatformLocationStatus platformStatus = new PlatformLocationStatus();
        PlatformLocationStatus.Status gpsStatus = new PlatformLocationStatus.Status();
        PlatformLocationStatus.Status nwStatus = new PlatformLocationStatus.Status();

        final Context context = application.getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            gpsStatus.setReason(PlatformLocationStatus.Status.Reason.NOT_SUPPORTED);
        } else if (!SdkUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            gpsStatus.setReason(PlatformLocationStatus.Status.Reason.UNAUTHORIZED);
        } else if (!gpsProviderEnabled) {
            gpsStatus.setReason(PlatformLocationStatus.Status.Reason.NOT_ENABLED);
        } else {
            gpsStatus.setAvailable(true);
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
            nwStatus.setReason(PlatformLocationStatus.Status.Reason.NOT_SUPPORTED);
        } else if (!SdkUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            nwStatus.setReason(PlatformLocationStatus.Status.Reason.UNAUTHORIZED);
        } else if (!networkProviderEnabled) {
            nwStatus.setReason(PlatformLocationStatus.Status.Reason.NOT_ENABLED);
        } else {
            nwStatus.setAvailable(true);
        }
        platformStatus.setGpsStatus(gpsStatus);
        platformStatus.setNetworkStatus(nwStatus);
        if (gpsStatus.getAvailable() || nwStatus.getAvailable()) {
            platformStatus.setAvailable(true);
        }
        event.setPlatformLocationStatus(platformStatus);
        engine.sendEvent(Type.PlatformLocationStatus, event);
    }

    /**
     * Reasons are checked in the order Wi-Fi feature, coarse location permission, then state.
     * NOT_ENABLED needs Wi-Fi both disabled and unassociated, so an associated network counts as
     * available even when wifiEnabled is false. Availability is set only together with reason
     * UNKNOWN, so comparing reasons alone detects every change.
     */
    public final void reportWifiStatus() {
        EventUnion event = new EventUnion();
        WifiStatus status = new WifiStatus();
        final Context context = application.getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            status.setReason(WifiStatus.Reason.NOT_SUPPORTED);
        } else if (!SdkUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            status.setReason(WifiStatus.Reason.UNAUTHORIZED);
        } else if (!wifiEnabled && !wifiAssociated) {
            status.setReason(WifiStatus.Reason.NOT_ENABLED);
        } else {
            status.setReason(WifiStatus.Reason.UNKNOWN);
            status.setAvailable(true);
        }

        if (wifiStatusReason != status.getReason().swigValue()) {
            event.setWifiStatus(status);
            engine.sendEvent(Type.WifiStatus, event);
        }
        wifiStatusReason = status.getReason().swigValue();
    }

    /**
     * Same structure and change check as reportWifiStatus, but support, permission and the enabled
     * state all come from SdkUtils queries; the bluetoothEnabled field is not read.
     */
    public final void reportBleStatus() {
        EventUnion event = new EventUnion();
        BLEStatus status = new BLEStatus();
        final Context context = application.getApplicationContext();
        if (!SdkUtils.isBleSupported(context)) {
            status.setReason(BLEStatus.Reason.NOT_SUPPORTED);
        } else if (!SdkUtils.hasBlePermissions(context)) {
            status.setReason(BLEStatus.Reason.UNAUTHORIZED);
        } else if (!SdkUtils.isBluetoothEnabled(context)) {
            status.setReason(BLEStatus.Reason.NOT_ENABLED);
        } else {
            status.setReason(BLEStatus.Reason.UNKNOWN);
            status.setAvailable(true);
        }

        if (bleStatusReason != status.getReason().swigValue()) {
            event.setBleStatus(status);
            engine.sendEvent(Type.BLEStatus, event);
        }
        bleStatusReason = status.getReason().swigValue();
    }

    /**
     * Percentage is level divided by scale, times 100, rounded. Level 45 and scale 100 give 45;
     * level 1 and scale 3 give 33.33, which rounds to 33. The float cast avoids integer division,
     * which would give 0 for any level below scale. A missing plugged extra defaults to
     * Integer.MAX_VALUE. A report goes out when either percentage or plug value changed.
     */
    private void updateBatteryStatus(Intent intent) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, Integer.MAX_VALUE);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int percentage = Math.round((level / (float) scale) * 100);

        if (lastBatteryPercentage != percentage || lastPluggedState != plugged) {
            reportBatteryStatus(percentage, plugged);
        }
        lastBatteryPercentage = percentage;
        lastPluggedState = plugged;
    }

    /**
     * No change check: each screen broadcast sends an event.
     */
    private void reportScreenStatus(boolean screenStatus) {
        EventUnion e = new EventUnion();
        e.setScreenStatus(screenStatus);
        engine.sendEvent(Type.ScreenStatus, e);
    }

    private void reportBatteryStatus(int batteryLevel, int plugType) {
        EventUnion event = new EventUnion();
        BatteryStatus status = new BatteryStatus();
        status.setPercentage(batteryLevel);
        // EXTRA_PLUGGED is 0 on battery and a positive plug type otherwise. Every value below the
        // Integer.MAX_VALUE default counts as PLUGGED, and the default itself means the extra was
        // missing.
        if (plugType == 0) {
            status.setState(BatteryStatus.State.UNPLUGGED);
        } else if (plugType < Integer.MAX_VALUE) {
            status.setState(BatteryStatus.State.PLUGGED);
        } else {
            status.setState(BatteryStatus.State.UNKNOWN);
        }

        event.setBatteryStatus(status);
        engine.sendEvent(Type.BatteryStatus, event);
    }

    /**
     * Switches on the enum ordinal, not the constant, so reordering LifecycleTracker.State changes
     * the mapping. Ordinals 0 and 1 send nothing. Ordinal 2 always sends ENTER_FOREGROUND, and
     * ordinal 3 sends it only when resumed. Ordinal 5 always sends ENTER_BACKGROUND, and ordinal 4
     * sends it only when resumed. Any other ordinal reaches default and still sends an
     * ApplicationLifecycle event with no lifecycle value set.
     */
    public static void reportApplicationLifecycle(ServiceListener engine, LifecycleTracker.State state, boolean resumed) {
        EventUnion e = new EventUnion();
        switch (state.ordinal()) {
            case 0:
            case 1:
                // We don't really do anything with these
                return;
            case 3:
                if (!resumed) {
                    // not resumed (yet), don't report.
                    return;
                }
                // falls through
            case 2:
                e.setApplicationLifecycle(ApplicationLifecycle.ENTER_FOREGROUND);
                break;
            case 4:
                if (!resumed) {
                    // not resumed (anymore), don't report.
                    return;
                }
                // falls through
            case 5:
                e.setApplicationLifecycle(ApplicationLifecycle.ENTER_BACKGROUND);
                break;
            default:
                break;
        }

        engine.sendEvent(Type.ApplicationLifecycle, e);
    }

    /**
     * Reads PowerManager on each call and sends the result without a change check. Below API 23
     * nothing is sent, because isDeviceIdleMode does not exist there.
     */
    public static void reportDozeMode(ServiceListener engine, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EventUnion e = new EventUnion();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            e.setDozeMode(powerManager.isDeviceIdleMode());
            engine.sendEvent(Type.DozeMode, e);
        }
    }

    /**
     * Tracks focus with inForeground. onActivityResumed sends ApplicationFocus true only while the
     * flag is false, and onTrimMemory with TRIM_MEMORY_UI_HIDDEN sends false and clears it. The
     * flag starts true when LifecycleTracker already reports RESUME at construction, so the first
     * resume then sends nothing.
     */
    public static class ActivityLifecycleObserver
            implements Application.ActivityLifecycleCallbacks,
            ComponentCallbacks2,
            LifecycleTracker.Listener {

        public final ServiceListener engine;
        public boolean inForeground;

        public ActivityLifecycleObserver(ServiceListener engine) {
            this.engine = engine;
            this.inForeground = LifecycleTracker.getState() == LifecycleTracker.State.RESUME;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The guard stops repeated resumes, such as moving between activities, from sending
            // focus again until UI_HIDDEN has cleared the flag.
            if (!inForeground) {
                final ServiceListener engine = this.engine;
                EventUnion event = new EventUnion();
                event.setApplicationFocus(true);
                engine.sendEvent(Type.ApplicationFocus, event);
                inForeground = true;
            }
        }

        @Override
        public void onTrimMemory(int level) {
            EventUnion event = new EventUnion();

            // Trim levels are ComponentCallbacks2's constants. A level not listed here still sends a
            // MemoryWarning event, with no warning set.
            switch (level) {
                case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                    event.setMemoryWarning(MemoryWarning.LOW);
                    break;
                case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                    event.setMemoryWarning(MemoryWarning.CRITICAL);
                    break;
                case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                    event.setMemoryWarning(MemoryWarning.MODERATE);
                    break;
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                    event.setMemoryWarning(MemoryWarning.MODERATE);
                    break;
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                    event.setMemoryWarning(MemoryWarning.LOW);
                    break;
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                    event.setMemoryWarning(MemoryWarning.CRITICAL);
                    break;
                // UI_HIDDEN is handled as focus loss, not memory pressure. It sends
                // ApplicationFocus false and returns before the MemoryWarning send below.
                case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                    final ServiceListener engine = this.engine;
                    EventUnion event2 = new EventUnion();
                    event2.setApplicationFocus(false);
                    engine.sendEvent(Type.ApplicationFocus, event2);
                    inForeground = false;
                    return;
            }
            engine.sendEvent(Type.MemoryWarning, event);
        }


        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // unused
        }

        @Override
        public void onLowMemory() {
            // unused
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // unused
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

    /**
     * Static, but it reads the cached airplaneMode from the monitor it is given. It sends on every
     * broadcast with no change check.
     */
    private static void reportAirplaneMode(DeviceStatusMonitor monitor) {
        EventUnion event = new EventUnion();
        event.setAirplaneMode(monitor.airplaneMode);
        monitor.engine.sendEvent(Type.AirplaneMode, event);
    }

    /**
     * The networkinfo argument is replaced by a fresh getActiveNetworkInfo lookup, so the value
     * passed in is not used. Changes are detected by connection type only: a Wi-Fi network going
     * from connecting to connected keeps type WIFI and sends nothing. Types other than Wi-Fi and
     * mobile, such as Ethernet, report OTHER.
     */
    private void reportConnectivityStatus(NetworkInfo networkinfo, ConnectivityManager cm) {
        EventUnion event = new EventUnion();
        ConnectivityStatus status = new ConnectivityStatus();
        networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo != null) {
            status.setConnected(networkinfo.isConnected());
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                status.setType(ConnectivityStatus.Type.WIFI);
            } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                status.setType(ConnectivityStatus.Type.CELLULAR);
            } else {
                status.setType(ConnectivityStatus.Type.OTHER);
            }
        }

        if (connectivityType != status.getType().swigValue()) {
            event.setConnectivityStatus(status);
            engine.sendEvent(Type.ConnectivityStatuts, event);
        }
        connectivityType = status.getType().swigValue();

    }

    /**
     * Reads isPowerSaveMode when the broadcast arrives and sends it with no change check.
     */
    private static void reportPowerSaveMode(ServiceListener engine, Context context){
        EventUnion e = new EventUnion();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        e.setPowerSaveMode(powerManager.isPowerSaveMode());
        engine.sendEvent(Type.PowerSaveMode, e);
    }

}
