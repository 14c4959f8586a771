/*
 * Connects a native positioning engine to Android. Public service calls become task objects that
 * run on one dedicated handler thread, and the native side calls back through NativeCallbacks for
 * HTTP, timers, device data, uploads, sensors and results. Tasks posted with delayNotReady are
 * held in pendingTasks until the first native init callback sets initialized, and every task is
 * dropped while started is false. Native region entries and exits only update the tracker's
 * current venue and floor plan. Each later location compares these with the last reported regions,
 * so region changes are delivered alongside locations. destroy tears everything down on the
 * handler thread, blocks an off-thread caller until that finishes, and then quits the looper.
 */
package com.alrirex.android.sdk._internal;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.PersistableBundle;
import android.os.SystemClock;

import com.alrirex.android.sdk.IAGeofence;
import com.alrirex.android.sdk.IAGeofenceEvent;
import com.alrirex.android.sdk.IAGeofenceRequest;
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IAOrientationRequest;
import com.alrirex.android.sdk.IAPOI;
import com.alrirex.android.sdk.IARegion;
import com.alrirex.android.sdk.IAWayfindingRequest;
import com.alrirex.android.sdk._internal.nativesdk.ArPlaneList;
import com.alrirex.android.sdk._internal.nativesdk.ArTransforms;
import com.alrirex.android.sdk._internal.nativesdk.BLEServiceFilterList;
import com.alrirex.android.sdk._internal.nativesdk.BeaconScanConfig;
import com.alrirex.android.sdk._internal.nativesdk.ByteArray;
import com.alrirex.android.sdk._internal.nativesdk.Callbacks;
import com.alrirex.android.sdk._internal.nativesdk.Device;
import com.alrirex.android.sdk._internal.nativesdk.DoubleArray4;
import com.alrirex.android.sdk._internal.nativesdk.EventUnion;
import com.alrirex.android.sdk._internal.nativesdk.FloatArray16;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlan;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlanList;
import com.alrirex.android.sdk._internal.nativesdk.Geofence;
import com.alrirex.android.sdk._internal.nativesdk.GeofenceList;
import com.alrirex.android.sdk._internal.nativesdk.GroundTruth;
import com.alrirex.android.sdk._internal.nativesdk.KeyValueList;
import com.alrirex.android.sdk._internal.nativesdk.KeyValuePair;
import com.alrirex.android.sdk._internal.nativesdk.Location;
import com.alrirex.android.sdk._internal.nativesdk.LocationInput;
import com.alrirex.android.sdk._internal.nativesdk.LogLevel;
import com.alrirex.android.sdk._internal.nativesdk.PositioningMode;
import com.alrirex.android.sdk._internal.nativesdk.Region;
import com.alrirex.android.sdk._internal.nativesdk.Request;
import com.alrirex.android.sdk._internal.nativesdk.Route;
import com.alrirex.android.sdk._internal.nativesdk.Sdk;
import com.alrirex.android.sdk._internal.nativesdk.SdkFactory;
import com.alrirex.android.sdk._internal.nativesdk.SdkWrapper;
import com.alrirex.android.sdk._internal.nativesdk.Type;
import com.alrirex.android.sdk._internal.nativesdk.UploadList;
import com.alrirex.android.sdk._internal.nativesdk.UploadPair;
import com.alrirex.android.sdk._internal.nativesdk.Venue;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;
import com.alrirex.android.sdk._internal.nativesdk.alrirex;
import com.alrirex.android.sdk.internal.offline.DataUploadService;
import com.alrirex.android.sdk.resources.IAFloorPlan;
import com.alrirex.android.sdk.resources.IALatLng;
import com.alrirex.android.sdk.resources.IALatLngFloor;
import com.alrirex.android.sdk.resources.IAVenue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the service interface by wrapping each call in a task run through post on the
 * engine's handler thread; NativeCallbacks carries calls the other way, from the native Sdk into
 * Android.
 */
public class SdkEngine implements ServiceListener {

    /**
     * Application context, used for files, cache, system services and device info.
     */
    public final Context context;
    public final SdkEngineListener listener;

    public final Application application;
    public final PlatformSensorFactory platformFactory;
    public final DeviceStatusMonitor lifecycleMonitor;
    public final ArPlaneList planeList = new ArPlaneList();

    public final LocationTracker locationTracker;

    /**
     * Not final: stays null unless the BLE scanning flag is on, so startBleScanning checks it
     * before updating filters.
     */
    public BleBeaconListener bleListener;

    public final SensorSession sensorSession;
    public final LocationSource2 locationSource;

    public final Handler handler;
    public final SdkConfig sdkConfig;
    public final HttpClient httpClient;

    /**
     * Read by NativeCallbacks for the trace id after a successful init and after each location;
     * destroy nulls both fields only after destroying the wrapper.
     */
    public Sdk sdk;
    public SdkWrapper sdkWrapper;

    /**
     * Holds tasks posted with delayNotReady before initialization; onSdkInit replays them and
     * destroy clears them.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * runOrQueue drops every task while this is false; teardown in destroy sets it back to false.
     */
    public boolean started;
    /**
     * Set by the first onSdkInit whether or not init succeeded, so later delayNotReady tasks run
     * at once instead of queuing.
     */
    public boolean initialized;
    /**
     * Volatile so the value written by teardown on the handler thread is seen by whatever thread
     * calls runIfNotStopping.
     */
    public volatile boolean stopping;

    public interface Marker<T> {
    }

    /**
     * Holds the constructor's inputs; config, callbacks and the two local-map flags are plain
     * public fields the caller sets before building the engine.
     */
    public static class EngineConfig {
        public SdkConfig config;
        public boolean hasLocalMap;
        public boolean requiresLocalMap;
        public ServiceListener callbacks;
        public final Application application;
        public final SdkEngineListener listener;
        public SdkConfig.ConfigBuilder httpConfig;

        public EngineConfig(Application application, SdkEngineListener listener) {
            this.application = application;
            this.listener = SdkUtils.requireNonNull(listener, "SdkEngineListener must be non empty");
            this.httpConfig = new SdkConfig.ConfigBuilder(application.getApplicationContext());
        }

        public static Application getApplication(EngineConfig engineConfig) {
            return engineConfig.application;
        }

        public static SdkEngineListener getListener(EngineConfig engineConfig) {
            return engineConfig.listener;
        }

        public static SdkConfig getConfig(EngineConfig engineConfig) {
            return engineConfig.config;
        }

        public static ServiceListener getCallbacks(EngineConfig engineConfig) {
            return engineConfig.callbacks;
        }

        /**
         * Throws SdkError for the first missing network or Wi-Fi permission, then only logs
         * missing Wi-Fi or BLE support and missing BLE permissions, and finally throws if a local
         * map is required but absent.
         */
        public final void checkRequirements() throws SdkError {
            Context context = application.getApplicationContext();
            // Stops at the first permission in this order that is not granted, so the error names
            // only one permission even when several are missing.
            for (String permission : new String[] {
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE}) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    throw new SdkError("permission missing: " + permission);
                }
            }
            // A missing Wi-Fi feature is only logged; startup continues.
            List<String> missingFeatures = new ArrayList<>(0);
            PackageManager pm = context.getPackageManager();
            for (String feature : new String[] {
                    PackageManager.FEATURE_WIFI,
                }) {
                if (!pm.hasSystemFeature(feature)) {
                    missingFeatures.add(feature);
                }
            }
            if (!missingFeatures.isEmpty()) {
                SdkLogger.instance.info("IACore", "missing required features: %s", missingFeatures);
            }

            // Neither lack of BLE hardware nor missing BLE permissions stops startup; both are
            // only logged.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                SdkLogger.instance.warn("IACore", "Device doesn't support Bluetooth Low Energy scan");
            } else if (!SdkUtils.hasBlePermissions(context)) {
                SdkUtils.log("Permissions for Bluetooth scan missing. Add BLUETOOTH, BLUETOOTH_ADMIN, and ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permissions" +
                        " to enable BLE scanning");
            }

            // Checked last, so a missing permission is reported ahead of a missing local map.
            if (requiresLocalMap && !hasLocalMap) {
                throw new SdkError("No local map data available!");
            }
        }
    }

    /**
     * Receives calls from the native Sdk and routes them to the engine, its tracker, listener,
     * HTTP client and sensor session.
     */
    public static class NativeCallbacks extends Callbacks {
        public final SdkEngine engine;

        public NativeCallbacks(SdkEngine engine) {
            this.engine = engine;
        }

        /**
         * The first call wins: it marks the engine initialized even on failure, and any later call
         * only logs a warning.
         */
        @Override
        public void onSdkInit(boolean success) {
            String message = "onSdkInit: " + success;
            if (engine.initialized) {
                SdkLogger.instance.warn("IACore", "Duplicate sdk init callback");
                return;
            }

            SdkEngine.setInitialized(engine, true);

            if (!success) {
                // Handler.post returns false once the looper has quit, which happens after
                // destroy.
                if (!engine.handler.post(new SdkInitFailureTask(this))) {
                    SdkLogger.instance.warn("IACore", "SDK handler is already dead after sdk init failure");
                }
                return;
            }

            engine.listener.onTraceId(engine.sdk.traceId());

            // initialized is already true here, so each replayed task goes through post and runs
            // instead of being queued again, in the order it was first posted.
            for (Runnable pendingTask : engine.pendingTasks) {
                engine.post(pendingTask, true);
            }
            // Cleared after the replay so no task is posted twice.
            engine.pendingTasks.clear();
        }

        @Override
        public void onHeadingChange(double heading) {
            // Stamped with wall-clock time at the callback, not a native timestamp.
            engine.listener.onHeadingChanged(System.currentTimeMillis(), heading);
        }

        @Override
        public void onOrientationChange(DoubleArray4 orientation) {
            // Copies the four native components into a double array in index order 0 to 3.
            engine.listener.onOrientationChange(System.currentTimeMillis(), new double[] {
                    orientation.get(0), orientation.get(1), orientation.get(2), orientation.get(3),
            });
        }

        /**
         * Each region change not yet reported triggers its own report of the same location, after
         * the matching reported field is updated; with no change the location is reported once.
         */
        @Override
        public void onLocation(Location location) {
            // check reported region
            LocationTracker locationTracker = engine.locationTracker;

            final ArrayList<LocationTracker.RegionEvent> regionEvents = new ArrayList<>(1);
            // Compares last reported against current for the venue pair (flag true) and the
            // floor-plan pair (flag false), adding an event to regionEvents when there is a change
            // to report.
            LocationTracker.collectChange(locationTracker.reportedVenue, locationTracker.venue, regionEvents, true);
            LocationTracker.collectChange(locationTracker.reportedFloorPlan, locationTracker.floorPlan, regionEvents, false);

            // Sorted so that, when venue and floor both change, the reports follow the
            // comparator's order rather than the order of collection.
            Collections.sort(regionEvents, LocationTracker.EVENT_COMPARATOR);

            // Read once and reused for every report below, so all reports for one callback carry
            // identical coordinates.
            double lat = location.getCoordinate().getLat();
            double lon = location.getCoordinate().getLon();
            double bearing = location.getBearing();
            double accuracy = location.getAccuracy();
            int floor = location.getFloor();
            double certainty = location.getFloorCertainty();
            if (regionEvents.size() > 0) {
                // re-trigger location events from region changes
                for (LocationTracker.RegionEvent event : regionEvents) {
                    if (event.isVenue) {
                        locationTracker.reportedVenue = event.region;
                    } else {
                        locationTracker.reportedFloorPlan = event.region;
                    }
                    locationTracker.reportLocation(lat, lon, bearing, accuracy, floor, certainty);
                }
            } else {
                // trigger location event as-is
                locationTracker.reportLocation(lat, lon, bearing, accuracy, floor, certainty);
            }
            // Refreshes the trace id after every location.
            engine.listener.onTraceId(engine.sdk.traceId());
        }

        /**
         * Maps native availability to a listener state code: AVAILABLE gives 2, LIMITED gives 10,
         * OUT_OF_SERVICE gives 0, and any other value keeps 1.
         */
        @Override
        public void onAvailability(Sdk.Availability availability) {
            String message = "Availability " + availability;
            int state = 1;
            // Enum values are compared through their native integer values rather than by object
            // identity.
            if (availability.swigValue() == Sdk.Availability.AVAILABLE.swigValue()) {
                state = 2;
            } else if (availability.swigValue() == Sdk.Availability.LIMITED.swigValue()) {
                state = 10;
            } else if (availability.swigValue() == Sdk.Availability.OUT_OF_SERVICE.swigValue()) {
                state = 0;
            }
            engine.listener.onServiceStateChanged(new ServiceState(1, state, null));
        }

        /**
         * Floor-plan and venue callbacks change only the tracker's current regions; reported
         * regions change later in onLocation, except on the first venue entry. Geofence
         * transitions go straight to the listener.
         */
        @Override
        public void onRegionChange(Region region, boolean isEntry) {
            LocationTracker locationTracker = engine.locationTracker;
            long timestamp = System.currentTimeMillis();

            if (region.getType() == Region.Type.FLOOR_PLAN) {
                if (isEntry) {
                    FloorPlan floorPlan = region.getFloorPlan();
                    String message = "ENTER floor plan " + floorPlan.getId();
                    // The region is stamped with wall-clock time at the callback.
                    locationTracker.floorPlan = new IARegion(IARegion.TYPE_FLOOR_PLAN, timestamp,
                            floorPlan.getId(),
                            floorPlan.getName(),
                            null,
                            SdkUtils.toFloorPlan(floorPlan));
                } else {
                    // Any floor-plan exit clears the current floor plan without checking its id.
                    locationTracker.floorPlan = null;
                }
            } else if (region.getType() == Region.Type.VENUE) {
                if (isEntry) {
                    Venue venue = region.getVenue();
                    String message = "ENTER venue " + venue.getId();
                    String venueId = venue.getId();
                    String venueName = venue.getName();
                    List<IAFloorPlan> floorPlans = new ArrayList<>();
                    FloorPlanList list = venue.getFloorplans();
                    for (int i = 0; i < list.size(); i++) {
                        floorPlans.add(SdkUtils.toFloorPlan(list.get(i)));
                    }
                    GeofenceList geofences = venue.getGeofences();
                    List<IAGeofence> geofenceList = new ArrayList<>();
                    List<IAPOI> pois = new ArrayList<>();
                    // Splits venue geofences: those flagged as POI become IAPOI entries, and the
                    // rest become IAGeofence entries, skipped when conversion returns null.
                    for (int i = 0; i < geofences.size(); i++) {
                        Geofence fence = geofences.get(i);
                        if (fence.getPoi()) {
                            // A POI without a floor number is only logged and is still added.
                            if (!fence.getFloorNumber().getHasValue()) {
                                SdkLogger.instance.warn("IACore", "no floor number in POI");
                            }
                            pois.add(new IAPOI(fence.getId(),
                                    fence.getFloorNumber().getValue(),
                                    new IALatLng(fence.getCoordinate().getLat(), fence.getCoordinate().getLon()),
                                    fence.getName(),
                                    SdkUtils.toJson(fence.getPayload())));
                        } else {
                            IAGeofence geofence = SdkUtils.toGeofence(fence);
                            if (geofence != null) {
                                geofenceList.add(geofence);
                            }
                        }
                    }
                    IAVenue iaVenue = new IAVenue(venue.getName(), venue.getId(), floorPlans, geofenceList, pois);
                    locationTracker.venue = new IARegion(IARegion.TYPE_VENUE, timestamp, venueId, venueName, iaVenue, null);

                    // if in no venue, make immediate callback
                    if (locationTracker.reportedVenue == null) {
                        locationTracker.reportedVenue = locationTracker.venue;
                        Bundle extras = new Bundle(1);
                        extras.putBoolean("com.alrirex.android.sdk.extra.internal.regionOnly", true);
                        IALocation regionOnlyLocation = new IALocation.Builder()
                                .withExtras(extras)
                                .withRegion(locationTracker.venue)
                                .build();
                        locationTracker.listener.onLocationChanged(regionOnlyLocation);
                    }
                } else {
                    // Exit clears the current venue; reportedVenue keeps its value until
                    // onLocation reports the change.
                    locationTracker.venue = null;
                }
            } else if (region.getType() == Region.Type.GEOFENCE) {
                Geofence geof = region.getGeofence();
                String message = (isEntry ? "ENTER" : "EXIT") + " geofence " + geof.getId();
                // Wrapped in a one-element list; if conversion returns null, no event is sent.
                ArrayList<IAGeofence> geofences = new ArrayList<>();
                geofences.add(SdkUtils.toGeofence(geof));
                if (geofences.get(0) != null) {
                    locationTracker.listener.onGeofencesTriggered(
                            new IAGeofenceEvent(geofences, isEntry ? IAGeofenceEvent.TRANSITION_ENTER : IAGeofenceEvent.TRANSITION_EXIT));
                }
            }
        }

        @Override
        public void onRoute(Route route) {
            engine.listener.onWayfindingUpdate(SdkUtils.toRoute(route));
        }

        /**
         * Serializes the native transforms into a native byte buffer, then copies them into a Java
         * array of exactly that size for the listener.
         */
        @Override
        public void onArUpdate(ArTransforms arTransforms) {
            ByteArray byteArray = new ByteArray();
            arTransforms.serialize(byteArray);
            byte[] serializedTransform = new byte[byteArray.size()];
            alrirex.copyByteArray(byteArray, serializedTransform);
            engine.listener.onArTransforms(serializedTransform);
        }

        @Override
        public String filesDirectory() {
            return engine.context.getFilesDir().getAbsolutePath();
        }

        @Override
        public String cacheDirectory() {
            return engine.context.getCacheDir().getAbsolutePath();
        }

        /**
         * Runs a native HTTP request through the engine's client. A 2xx response passes the body
         * bytes to onSuccess, or null when there is no body. Other status codes, body read errors
         * and transport failures each get their own failure task. Every outcome is dropped once
         * stopping is set and otherwise runs through post without waiting for init.
         */
        @Override
        public void request(Request nativeRequest, byte[] nativeBody, Callbacks.RequestCallback callback,
                            Callbacks.Resolver resolver) {
            HttpRequest.Builder builder = new HttpRequest.Builder()
                    .url(nativeRequest.getUrl());
            KeyValueList headers = nativeRequest.getHeaders();
            String contentType = null;
            for (int i = 0; i < headers.size(); i++) {
                KeyValuePair header = headers.get(i);
                // The match is exact and case-sensitive, so a header named content-type is passed
                // on as an ordinary header.
                if (header.getFirst().equals("Content-Type")) {
                    contentType = header.getSecond();
                } else {
                    builder.addHeader(header.getFirst(), header.getSecond());
                }
            }

            // A non-empty body without a Content-Type fails with 400 and no network call is made.
            // With an empty body and no Content-Type, a non-GET method is set with an empty
            // body.
            if (contentType == null) {
                if (nativeBody.length > 0) {
                    callback.onFailure(400, "Missing Content-Type", resolver);
                    return;
                }
                // A GET with an empty body leaves the builder's method unset.
                if (!"GET".equals(nativeRequest.getMethod())) {
                    builder.method(nativeRequest.getMethod(), HttpBody.create((ContentType) null, nativeBody));
                }
            } else {
                builder.method(
                        nativeRequest.getMethod(),
                        HttpBody.create(ContentType.parse(contentType), nativeBody)
                );
            }

            HttpClient client = engine.httpClient;
            // The call is built directly with the client's event listener attached before enqueue,
            // so that listener sees the call from its start.
            RealHttpCall call = new RealHttpCall(client, builder.build(), false);
            call.eventListener = client.eventListenerFactory.create(call);
            call.enqueue(new HttpCallback() {
                        @Override
                        public void onResponse(HttpCall httpCall, HttpResponse response) {
                            HttpResponseBody body = response.body;
                            try {
                                int code = response.code;
                                // For example, 204 goes on to read the body, while 304 or 404
                                // becomes an HttpFailureTask carrying the response.
                                if (!(code >= 200 && code < 300)) {
                                    SdkEngine.runIfNotStopping(engine, new HttpFailureTask(callback, response, resolver));
                                    return;
                                }
                                try {
                                    // Bytes are read on the callback thread, so the task posted to
                                    // the handler carries only the array.
                                    byte[] responseBody = body != null ? body.bytes() : null;
                                    SdkEngine.runIfNotStopping(engine, () -> callback.onSuccess(responseBody, resolver));
                                } catch (IOException e) {
                                    SdkEngine.runIfNotStopping(engine, new IoFailureTask(callback, e, resolver));
                                }
                            } finally {
                                // Runs on every path, including failure codes and read errors, so
                                // the body source is always closed here.
                                if (body != null) {
                                    Closer.closeQuietly(body.source());
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpCall httpCall, IOException e) {
                            SdkEngine.runIfNotStopping(engine, new RequestFailureTask(callback, e, resolver));
                        }
                    });
        }

        /**
         * Describes the device to the native side: bundle id and version from the app, a fixed OS
         * name, and release, device, manufacturer, product and model from the platform properties.
         */
        @Override
        public Device device() {
            Context context = engine.context;
            Device d = new Device();
            DeviceInfo deviceInfo = DeviceInfo.from(context);
            d.setBundleId(deviceInfo.bundleId);
            d.setBundleVersion(deviceInfo.bundleVersion);
            PlatformInfo platformInfo = PlatformInfo.getInstance();
            d.setOs("Android");
            d.setOsVersion(platformInfo.get(PlatformInfo.Property.VERSION_RELEASE));
            d.setDevice(platformInfo.get(PlatformInfo.Property.DEVICE));
            d.setManufacturer(platformInfo.get(PlatformInfo.Property.MANUFACTURER));
            d.setProduct(platformInfo.get(PlatformInfo.Property.PRODUCT));
            d.setModel(platformInfo.get(PlatformInfo.Property.MODEL));

            return d;
        }

        @Override
        public Sdk.Config config() {
            Sdk.Config config = new Sdk.Config();
            config.setBackend(engine.sdkConfig.backend);
            config.setKey(engine.sdkConfig.key);
            return config;
        }

        /**
         * Builds init JSON with an optional wrapper object holding name and optional version, and
         * an optional platform object. With neither present it returns "{}". A wrapper version
         * without a name throws IllegalArgumentException, and a JSONException is rethrown
         * unchecked.
         */
        @Override
        public String sdkInitExtraJson() {
            Context context = engine.context;
            Bundle bundle = engine.sdkConfig.extras;
            JSONObject initInfo = new JSONObject();

            try {
                JSONObject wrapperObj = null;
                {
                    String wrapperName = bundle.getString("com.alrirex.android.sdk.intent.extras.wrapperName");
                    String wrapperVersion = bundle.getString("com.alrirex.android.sdk.intent.extras.wrapperVersion");
                    if (wrapperName != null) {
                        wrapperObj = new JSONObject();
                        wrapperObj.put("name", wrapperName);
                        // A name alone gives {"name": ...}; the version is added only when it is
                        // also present.
                        if (wrapperVersion != null) {
                            wrapperObj.put("version", wrapperVersion);
                        }
                    } else if (wrapperVersion != null) {
                        throw new IllegalArgumentException("cannot set wrapper version without a name");
                    }
                }
                if (wrapperObj != null) {
                    initInfo.put("wrapper", wrapperObj);
                }
                JSONObject platformObj = SdkUtils.platformJson(context);
                if (platformObj != null) {
                    initInfo.put("platform", platformObj);
                }
                return initInfo.toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The callback gets the original nanosecond value back.
         */
        @Override
        public void delay(long delay, Callbacks.DelayCallback callback, Callbacks.Resolver resolver) {
            SdkEngine engine1 = engine;
            Runnable runnable = () -> callback.onSuccess(delay, resolver);
            // native delay is in nanoseconds
            engine1.handler.postDelayed(new DelayTask(engine1, runnable), delay / 1000000);
        }

        /**
         * Flattens each upload pair into three parallel string arrays, where index i refers to the
         * same upload in each. It then either uploads directly or schedules a background job that
         * needs any network.
         */
        @Override
        public void uploadAndDelete(UploadList uploadList) {
            Context context = engine.context;
            final boolean directUpload = engine.sdkConfig.directUpload;
            final int size = uploadList.size();
            String[] uploadHeaders = new String[size];
            String[] uploadRequests = new String[size];
            String[] uploadFiles = new String[size];
            for (int i = 0; i < size; i++) {
                UploadPair pair = uploadList.get(i);
                Request request = pair.getFirst();
                uploadFiles[i] = pair.getSecond();
                // Method and URL are joined with a comma, so a POST to a URL is stored as "POST,"
                // followed by that URL.
                uploadRequests[i] = request.getMethod() + "," + request.getUrl();

                StringBuffer reqHeaders = new StringBuffer();
                KeyValueList headers = request.getHeaders();
                for (int j = 0; j < headers.size(); j++) {
                    KeyValuePair header = headers.get(j);
                    // Header names are kept as they are and values are Uri-encoded, so A: "1 b"
                    // and B: "2" become "A=1%20b,B=2"; a request with no headers gives an empty
                    // string.
                    reqHeaders.append(header.getFirst()).append('=');
                    reqHeaders.append(Uri.encode(header.getSecond()));
                    if (j < headers.size() - 1) reqHeaders.append(',');
                }
                uploadHeaders[i] = reqHeaders.toString();
            }
            Bundle extras = new Bundle();
            extras.putStringArray("UPLOAD_REQUESTS", uploadRequests);
            extras.putStringArray("UPLOAD_FILES", uploadFiles);
            extras.putStringArray("UPLOAD_HEADERS", uploadHeaders);
            if (directUpload) {
                UploadJobs.upload(extras);
            } else {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler == null) {
                    SdkLogger.instance.warn("IACore", "JobScheduler is null, cannot upload session data");
                    return;
                }
                // A fixed job id: scheduling again with the same id cancels and replaces a job
                // still pending under it.
                JobInfo.Builder jobBuilder = new JobInfo.Builder(414674862, new ComponentName(context, DataUploadService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                PersistableBundle bundle = new PersistableBundle();
                // JobInfo extras must be a PersistableBundle, so the three string arrays are
                // copied across key by key.
                for (String key : extras.keySet()) {
                    bundle.putStringArray(key, extras.getStringArray(key));
                }
                jobBuilder.setExtras(bundle);
                int result = jobScheduler.schedule(jobBuilder.build());
                // A scheduling failure is only logged.
                if (result != JobScheduler.RESULT_SUCCESS) {
                    SdkLogger.instance.warn("IACore", "JobScheduler scheduling failed, cannot upload session data");
                }
            }
        }

        /**
         * Starts the generic location sensor if present, with a default request. platform_gps then
         * starts both the GPS and network sensors, platform_network starts only the network
         * sensor, and any other source starts neither.
         */
        @Override
        public void startLocationListening(final LocationInput.Source source) {
            SensorSession session = engine.sensorSession;
            if (session.locationSensor != null) {
                ScanRequest.ScanRequestBuilder locationBuilder = new ScanRequest.ScanRequestBuilder();
                locationBuilder.handler = session.handler;
                session.registry.controllerFor(session.locationSensor).start(
                        session.sensorHub,
                        session.locationSensor,
                        new ScanRequest(locationBuilder));
            }
            // The 200 ms interval becomes 200 * 1000 = 200,000 microseconds for the GPS and
            // network sensors.
            final int sensorSamplingIntervalMs = 200;
            ScanRequest.ScanRequestBuilder requestBuilder = new ScanRequest.ScanRequestBuilder();
            requestBuilder.handler = session.handler;
            requestBuilder.samplingPeriodMicros = sensorSamplingIntervalMs * 1000;
            final ScanRequest request = new ScanRequest(requestBuilder);

            final boolean needsPlatformGps = source.equals(LocationInput.Source.platform_gps);
            final boolean needsPlatformNetwork = source.equals(LocationInput.Source.platform_network);

            if (needsPlatformGps && session.gpsSensor != null) {
                session.registry.controllerFor(session.gpsSensor).start(session.sensorHub, session.gpsSensor, request);
            }
            if ((needsPlatformGps || needsPlatformNetwork) && session.networkSensor != null) {
                session.registry.controllerFor(session.networkSensor).start(session.sensorHub, session.networkSensor, request);
            }
        }

        @Override
        public void stopLocationListening() {
            SensorSession session = engine.sensorSession;

            if (session.locationSensor != null) {
                session.registry.controllerFor(session.locationSensor)
                        .stop(session.sensorHub, session.locationSensor);
            }

            if (session.gpsSensor != null) {
                session.registry.controllerFor(session.gpsSensor)
                    .stop(session.sensorHub, session.gpsSensor);
            }
            if (session.networkSensor != null) {
                session.registry.controllerFor(session.networkSensor)
                    .stop(session.sensorHub, session.networkSensor);
            }
        }

        @Override
        public void startWiFiScanning(int samplingIntervalMs) {
            SensorSession session = engine.sensorSession;
            if (session.wifiSensor != null) {
                long intervalMs = Math.max(samplingIntervalMs, 0);
                String message = "Requesting wifi with sampling interval of " + intervalMs + " milliseconds";
                ScanRequest.ScanRequestBuilder builder = new ScanRequest.ScanRequestBuilder();
                builder.handler = session.handler;
                if (builder.extras == null) {
                    builder.extras = new Bundle(1);
                }
                builder.extras.putBoolean(ScanConstants.EXTRA_WIFI_FLAG, true);
                if (builder.extras == null) {
                    builder.extras = new Bundle(1);
                }
                builder.extras.putInt(ScanConstants.EXTRA_WIFI_VALUE, 500);
                builder.samplingPeriodMicros = (int) intervalMs * 1000;
                session.registry
                        .controllerFor(session.wifiSensor)
                        .start(
                                session.sensorHub,
                                session.wifiSensor,
                                new ScanRequest(builder));
            }
        }

        @Override
        public void stopWiFiScanning() {
            SensorSession session = engine.sensorSession;
            if (session.wifiSensor != null) {
                session.registry.controllerFor(session.wifiSensor)
                        .stop(session.sensorHub, session.wifiSensor);
            }
        }

        /**
         * Returns at once, leaving the BLE listener's config untouched, when neither BLE nor
         * iBeacon scanning is on. A lifetime over zero starts the BLE sensor at 200 ms sampling,
         * and zero or less stops it. For example, a lifetime of 30 s gives 30,000 ms and starts
         * the sensor.
         */
        @Override
        public void startBleScanning(BeaconScanConfig config) {
            boolean useBeacons = config.getUseBleScanning() || config.getUseIbeaconScanning();
            if (!useBeacons) {
                return;
            }

            int samplingPeriodS = config.getLifetime();
            long samplingPeriodMs = samplingPeriodS * 1000;
            SensorSession session = engine.sensorSession;

            if (session.bleSensor != null) {
                String message = "startBleScanIfNeeded(), lifeTime " + samplingPeriodMs;

                if (samplingPeriodMs > 0L) {
                    SystemClock.elapsedRealtime();
                    if (session.bleSensor != null) {
                        ScanRequest.ScanRequestBuilder builder = new ScanRequest.ScanRequestBuilder();
                        builder.handler = session.handler;
                        builder.samplingPeriodMicros = 200 * 1000;
                        session.registry
                                .controllerFor(session.bleSensor)
                                .start(
                                        session.sensorHub,
                                        session.bleSensor,
                                        new ScanRequest(builder));
                    }
                } else {
                    if (session.bleSensor != null) {
                        session.registry
                                .controllerFor(session.bleSensor)
                                .stop(session.sensorHub, session.bleSensor);
                    }
                }
            }

            BleBeaconListener bleListener = engine.bleListener;
            if (bleListener != null) {
                bleListener.config = config;

                // Reset first so a config with no filters also clears filters kept from an earlier
                // config.
                bleListener.serviceFilters = null;
                BLEServiceFilterList filters = config.getBleFilters();
                if (filters != null && filters.size() > 0) {
                    bleListener.serviceFilters = new HashMap<>();
                    for (int i = 0; i < filters.size(); i++) {
                        BeaconScanConfig.BLEServiceFilter filter = filters.get(i);
                        // Null filters and filters with a missing or empty service id are skipped;
                        // ParcelUuid.fromString throws on an id that is not a valid UUID.
                        if (filter != null && filter.getServiceId() != null && !filter.getServiceId().isEmpty()) {
                            ParcelUuid uuid = ParcelUuid.fromString(filter.getServiceId());
                            if (bleListener.serviceFilters.containsKey(uuid)) {
                                String message = "Duplicate uuid " + uuid + " from server";
                                SdkLogger.instance.warn("IASensor", message);
                            }
                            // A duplicate UUID is logged and the later filter replaces the earlier
                            // one.
                            bleListener.serviceFilters.put(uuid, filter);
                        }
                    }
                }
            }
        }

        @Override
        public void stopBleScanning() {
            SensorSession session = engine.sensorSession;
            if (session.bleSensor != null) {
                session.registry
                        .controllerFor(session.bleSensor)
                        .stop(session.sensorHub, session.bleSensor);
            }
        }
    }

    /**
     * Builds the engine's handler thread, tracker, HTTP client and sensor session, registers the
     * sensor hub listeners the feature flags call for, and finally creates the lifecycle monitor.
     */
    public SdkEngine(EngineConfig engineConfig) {
        SdkFactory.ensureLibrary();
        HandlerThread handlerThread = new HandlerThread("IASdkEngineMain");
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is bound
        // to a live looper.
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
        this.context = EngineConfig.getApplication(engineConfig).getApplicationContext();
        this.application = EngineConfig.getApplication(engineConfig);
        this.listener = EngineConfig.getListener(engineConfig);
        this.locationTracker = new LocationTracker(listener);
        this.platformFactory = new PlatformSensorFactory();
        this.sdkConfig = EngineConfig.getConfig(engineConfig);
        reportHeader();
        this.httpClient = new HttpClient();
        this.locationSource = new LocationSource2(EngineConfig.getCallbacks(engineConfig));

        // The sensor session gets the engine handler, which every scan request in NativeCallbacks
        // also uses.
        sensorSession = platformFactory.createSensorSession(context, handler);
        SensorRegistry.setTag("IASensor");

        SensorHub sensorHub = sensorSession.sensorHub;
        Marker<?> marker = MarkerFactory.create(this);
        sensorHub.addListener(new SensorHubListener() {
        });

        if (SdkUtils.flags.bleScanning) {
            bleListener = new BleBeaconListener() {
            };
            // Registered only with the BLE scanning flag on; otherwise bleListener stays null.
            sensorHub.addListener(bleListener);
        }

        FeatureFlags flags = SdkUtils.flags;
        // Registered when any of the three platform location flags is set.
        if (flags.platformLocation || flags.platformGps || flags.platformNetwork) {
            sensorHub.addListener(new PlatformLocationListener() {
                @Override
                public void onSensorEvent(SensorEvent event, SensorHub hub) {
                    // Events without data are not forwarded but still reach the superclass
                    // handler.
                    if (event.hasData()) {
                        PlatformLocation platformLocation = event.hasData() ? (PlatformLocation) event.data : null;
                        // Posted with delayNotReady true, so platform fixes that arrive before
                        // init are queued and replayed, not lost.
                        SdkEngine.this.post(new OnLocation2Task(SdkEngine.this, platformLocation), true);
                    }
                    super.onSensorEvent(event, hub);
                }
            });
        }

        // destroy later unregisters this monitor's receiver and callbacks, so it must be set up
        // here.
        lifecycleMonitor = platformFactory
                .createStatusMonitor(EngineConfig.getCallbacks(engineConfig), application);
        lifecycleMonitor.setListener(StatusListenerFactory.create());
    }

    @Override
    public void onEvent(Type type, EventUnion event) {
        post(new EventTask(this, type, event), true);
    }

    @Override
    public void stop() {
        post(new StopTask(this), true);
    }

    /**
     * Writes the diagnostic header into a string and logs it as one message; if writing throws an
     * IOException, nothing is logged.
     */
    public final void reportHeader() {
        StringWriter sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        try {
            writeDiagnostics(writer);
            writer.close();
        } catch (IOException ignore) {
            return;
        }
        SdkUtils.log(sw.toString());
    }

    public final void writeDiagnostics(PrintWriter writer) throws IOException {
        // A US locale keeps day and month names in English, and a zero-offset zone makes the
        // literal GMT suffix match the time shown.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(new SimpleTimeZone(0, "UTC"));

        writer.println("AlriRex Android SDK");
        writer.println(" SDK    : 3.4.0-1620");
        writer.println(" Android: " + Build.VERSION.RELEASE + "-" +  Build.VERSION.SDK_INT);
        writer.println(" Date   : " + format.format(new Date()));
    }

    @Override
    public void log(LogLevel logLevel, String message) {
        post(new LogTask(this, logLevel, message), true);
    }

    @Override
    public void onSensorReading(float[] values) {
        post(new SensorReadingTask(this, values), true);
    }

    @Override
    public void onConnectionStatusChanged(boolean connected, int nextAttemptMs) {
        post(new StatusChangeTask(this, connected, nextAttemptMs), true);
    }

    @Override
    public void onActiveChanged(boolean active) {
        post(new ActiveTask(this, active), true);
    }

    @Override
    public void onFeaturesMissing(ArrayList<String> sensorTypes) {
        post(new FeaturesMissingTask(this, sensorTypes), true);
    }

    /**
     * The tracker regions are cleared at once on the calling thread, even when the posted
     * ResetTask is queued or dropped. With reportedVenue null, the next venue entry fires an
     * immediate region-only location again.
     */
    @Override
    public void reset() {
        post(new ResetTask(this), true);

        LocationTracker tracker = locationTracker;
        tracker.venue = null;
        tracker.floorPlan = null;
        tracker.reportedVenue = null;
        tracker.reportedFloorPlan = null;
    }

    @Override
    public void requestOrientation(IAOrientationRequest orientationRequest) {
        post(new OrientationTask(this, orientationRequest), true);
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setInitialized(SdkEngine engine, boolean initialized) {
        engine.initialized = initialized;
        return initialized;
    }

    /**
     * Used by HTTP results, which pass delayNotReady false so they run as soon as the engine is
     * started, without waiting for init.
     */
    public static void runIfNotStopping(SdkEngine engine, Runnable task) {
        if (!engine.stopping) {
            engine.post(task, false);
        }
    }

    /**
     * Called on the handler thread, the task runs inline, ahead of any messages already queued;
     * from other threads it goes through the queue in post order.
     */
    public final void post(final Runnable task, final boolean delayNotReady) {
        // Avoid round trips through handler as much as possible.
        if (handler.getLooper() == Looper.myLooper()) {
            runOrQueue(task, delayNotReady);
            return;
        }
        // If the looper has already quit, Handler.post returns false and the task is silently
        // lost.
        handler.post(() -> runOrQueue(task, delayNotReady));
    }

    /**
     * Three outcomes: not started drops the task; started but not initialized with delayNotReady
     * queues it in pendingTasks; anything else runs it now.
     */
    public final void runOrQueue(Runnable task, boolean delayNotReady) {
        if (!started) {
            return;
        }
        if ((!initialized) && delayNotReady) {
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    @Override
    public void requestLocationUpdates(IALocationRequest request) {

        PositioningMode position;
        switch (request.getPriority()) {
            case IALocationRequest.PRIORITY_LOW_POWER:
                position = PositioningMode.LOW_POWER;
                break;
            case IALocationRequest.PRIORITY_HIGH_ACCURACY:
                position = PositioningMode.HIGH_ACCURACY;
                break;
            case IALocationRequest.PRIORITY_CART_MODE:
                position = PositioningMode.CART_MODE;
                break;
            default:
                SdkLogger.instance.info("IACore", "Unsupported positioning mode " + request.getPriority());
                return;
        }
        post(new LocationRequestTask(this, position, request), true);
    }

    @Override
    public void setLocation(IALocation location) {
        String provider = location.toLocation().getProvider();
        if ("com.alrirex.android.sdk.intent.extras.groundTruth".equals(provider)) {
            EventUnion event = new EventUnion();
            GroundTruth groundTruth = new GroundTruth();
            Wgs84 wgs84 = new Wgs84();
            wgs84.setLat(location.getLatitude());
            wgs84.setLon(location.getLongitude());
            groundTruth.setFloor(location.getFloorLevel());
            groundTruth.setCoordinate(wgs84);
            event.setGroundTruth(groundTruth);
            onEvent(Type.GroundTruth, event);
        } else {
            post(new LocationTask(this, location, provider), true);
        }
    }

    @Override
    public void addGeofences(IAGeofenceRequest request) {
        // The geofences themselves reach the native side only when GeofenceTask runs.
        String message = "Adding " + request.getGeofences().size() + " geofences.";
        post(new GeofenceTask(this, request), true);
    }

    @Override
    public void requestWayfinding(IAWayfindingRequest request) {
        String message = "Requesting wayfinding to (" + request.getLatitude() + ", " + request.getLongitude() + ") at floor " + request.getFloor();
        post(new WayfindingTask(this, request), true);
    }

    /**
     * Start and destination each carry latitude, longitude and floor into RouteTask.
     */
    @Override
    public void requestWayfindingRoute(IALatLngFloor start, IALatLngFloor dest) {
        String message = "Requesting wayfinding route from (" + start.latitude + ", " + start.longitude + ") at floor " + start.floor +
                " to (" + dest.latitude + ", " + dest.longitude + ") at floor " + dest.floor;
        post(new RouteTask(this, start, dest), true);
    }

    @Override
    public void setArCameraPose(float[] cameraPose) {
        FloatArray16 nativePose = new FloatArray16();
        for (int i = 0; i < nativePose.size(); i++) {
            nativePose.set(i, cameraPose[i]);
        }
        post(new ArPoseTask(this, nativePose), true);
    }

    /**
     * A never-started engine just runs the callback. Otherwise teardown runs on the handler thread
     * while an off-thread caller waits on a latch. The callback then runs on the calling thread in
     * every case.
     */
    @Override
    public void destroy(Runnable runnable) {
        if (!started) {
            runnable.run();
            return;
        }

        final Runnable teardown = () -> {
            // Cleared first so any task still reaching runOrQueue is dropped, and stopping makes
            // HTTP results drop their tasks.
            started = false;
            stopping = true;
            pendingTasks.clear();
            locationSource.listener = null;

            DeviceStatusMonitor monitor = this.lifecycleMonitor;
            Context applicationContext = monitor.application.getApplicationContext();
            // Android throws if the receiver is not registered, so this relies on the monitor
            // having registered it.
            applicationContext.unregisterReceiver(monitor.receiver);
            applicationContext.unregisterComponentCallbacks(monitor.lifecycleCallbacks);
            monitor.application.unregisterActivityLifecycleCallbacks(monitor.lifecycleCallbacks);

            // The shared listener holder is cleared only when it has been initialized.
            if (ListenerHolder.isInitialized()) {
                ListenerHolder.instance.listener = null;
            }

            if (sdkWrapper != null) {
                // Destroy SdkWrapper and its underlying native Sdk handle before
                // handler thread created in the beginning is killed in the end.
                sdkWrapper.destroy();
                sdkWrapper = null;
                sdk = null;
            }

            SensorSession session = this.sensorSession;
            session.registry.unregister(session.sensorHub);
            // Removes every pending message, queued tasks included, then quits the looper, so no
            // task runs after teardown.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        };
        // Waiting on the latch from the handler thread would deadlock, since the posted teardown
        // could never run, so it runs inline.
        if (handler.getLooper() == Looper.myLooper()) {
            teardown.run();
        } else {
            final CountDownLatch done = new CountDownLatch(1);
            // If the post fails because the looper has already quit, teardown is skipped and there
            // is no wait.
            if (handler.post(() -> {
                teardown.run();
                done.countDown();
            })) {
                try {
                    done.await();
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the callback runs without waiting for
                    // teardown to finish.
                    Thread.currentThread().interrupt();
                }
            }
        }
        runnable.run();
    }

    /**
     * Copies accuracy, bearing, coordinate, timestamp and float-cast altitude. Satellite count is
     * added only when present. originId -300 selects platform_gps, -301 selects platform_network,
     * and any other id selects platform.
     */
    public static LocationInput toLocationInput(PlatformLocation location) {
        LocationInput input = new LocationInput();
        input.setAccuracy(location.accuracy);
        input.setBearing(location.bearing);
        Wgs84 pos = new Wgs84();
        pos.setLat(location.latitude);
        pos.setLon(location.longitude);
        input.setCoordinate(pos);
        input.setTimestamp(location.timestamp);
        input.setAltitude(alrirex.buildOptional((float) location.altitude));
        Integer satelliteCount = location.satelliteCount;
        if (satelliteCount != null) {
            input.setSatelliteCount(alrirex.buildOptional(satelliteCount.intValue()));
        }
        int originId = location.originId;
        if (originId == -300) {
            input.setProvider(LocationInput.Source.platform_gps);
        } else if (originId == -301) {
            input.setProvider(LocationInput.Source.platform_network);
        } else {
            input.setProvider(LocationInput.Source.platform);
        }

        return input;
    }
}
