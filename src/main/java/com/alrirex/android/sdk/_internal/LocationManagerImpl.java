package com.alrirex.android.sdk._internal;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alrirex.android.sdk.IAGeofenceEvent;
import com.alrirex.android.sdk.IAGeofenceListener;
import com.alrirex.android.sdk.IAGeofenceRequest;
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationListener;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IALocationService;
import com.alrirex.android.sdk.IAOrientationListener;
import com.alrirex.android.sdk.IAOrientationRequest;
import com.alrirex.android.sdk.IARegion;
import com.alrirex.android.sdk.IAWayfindingListener;
import com.alrirex.android.sdk.resources.IALatLngFloor;
import com.alrirex.android.sdk.resources.IALatLngFloorCompatible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The app's side of the SDK: it binds IALocationService, registers with the extras it was given, and
 * sends the app's requests; what the service sends back reaches the app's listeners, each on its own
 * handler. Use it from the thread whose looper it was created on.
 */
public class LocationManagerImpl {

    public IALocation lastLocation;
    public IARegion currentVenue;
    public IARegion currentFloorPlan;
    public IAGeofenceEvent lastGeofenceEvent;
    public final List<RegionListenerWrapper> regionListeners = new ArrayList<>();
    public final Map<IALocationListener, LocationListenerWrapper> locationListeners = new HashMap<>();
    public final Map<IAGeofenceListener, GeofenceListenerWrapper> geofenceListeners = new HashMap<>();
    /** Each orientation listener with the handler it is called on. */
    public final Map<IAOrientationListener, Handler> orientationListeners = new HashMap<>();
    public ArSupport arSupport;
    public ServiceState serviceState;
    public String serviceInfo;
    public WayfindingListenerWrapper wayfindingListener;
    public WayfindingListenerWrapper routeListener;
    public final List<RouteRequest> routeRequests = new ArrayList<>();
    public boolean routingStopped;

    public final Context context;
    public final ClientHandler clientHandler;
    private final Bundle extras;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                clientHandler.register(new Messenger(binder), extras);
            } catch (RemoteException e) {
                SdkLogger.instance.warn("IAService", "cannot register with the location service: %s", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            clientHandler.reset();
        }
    };

    public static class ClientHandler extends ServiceMessenger.ClientMessenger {
        public final LocationManagerImpl manager;

        public ClientHandler(Looper looper, LocationManagerImpl manager) {
            super(looper);
            this.manager = manager;
        }
    }

    public static class LocationListenerWrapper {
        public final IALocationListener listener;
        public final Handler handler;

        public LocationListenerWrapper(IALocationListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    /**
     * Told of the venue and floor plan of every location while they last: the listener hears of a
     * region once when it is entered (leaving the one of the same type it was in) and once when it is left.
     */
    public static class RegionListenerWrapper {
        public final IARegion.Listener listener;
        public final Handler handler;
        public IARegion currentVenue;
        public IARegion currentFloorPlan;

        public RegionListenerWrapper(IARegion.Listener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        public void onEnter(IARegion region) {
            boolean isVenue = region.getType() == IARegion.TYPE_VENUE;
            IARegion current = isVenue ? currentVenue : currentFloorPlan;
            if (current != null && Objects.equals(current.getId(), region.getId())) {
                return;
            }
            if (current != null) {
                onExit(current);
            }
            if (isVenue) {
                currentVenue = region;
            } else {
                currentFloorPlan = region;
            }
            post(handler, () -> listener.onEnterRegion(region));
        }

        public void onExit(IARegion region) {
            post(handler, () -> listener.onExitRegion(region));
        }
    }

    public static class GeofenceListenerWrapper {
        public final IAGeofenceListener listener;

        public GeofenceListenerWrapper(IAGeofenceListener listener) {
            this.listener = listener;
        }

        public void onGeofenceEvent(IAGeofenceEvent event) {
            listener.onGeofencesTriggered(event);
        }
    }

    public static class WayfindingListenerWrapper {
        public final IAWayfindingListener listener;
        public final Handler handler;

        public WayfindingListenerWrapper(IAWayfindingListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    /** A one-shot route from one point to another. */
    public static class RouteRequest {
        public final IALatLngFloor from;
        public final IALatLngFloor to;

        public RouteRequest(IALatLngFloor from, IALatLngFloor to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Binds the location service; extras (may be null) configure it, e.g. SdkConfig's API key and backend. */
    public LocationManagerImpl(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
        Looper looper = Looper.myLooper();
        clientHandler = new ClientHandler(looper != null ? looper : Looper.getMainLooper(), this);
        arSupport = new ArSupport(this);
        context.bindService(new Intent(context, IALocationService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Runs the task at once when already on the handler's thread, else posts it there. */
    public static void post(Handler handler, Runnable runnable) {
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** The listener is called on this manager's looper. */
    public void requestLocationUpdates(IALocationRequest request, IALocationListener listener) {
        locationListeners.put(listener, new LocationListenerWrapper(listener, new Handler(clientHandler.handler.getLooper())));
        Message message = clientHandler.createMessage(3);
        message.getData().putParcelable("request", request);
        send(message);
    }

    /** Location updates stop for this client when its last listener is removed. */
    public void removeLocationUpdates(IALocationListener listener) {
        if (locationListeners.remove(listener) != null && locationListeners.isEmpty()) {
            send(clientHandler.createMessage(4));
        }
    }

    /** Each location is sent to the PendingIntent under IALocation.EXTRA_LOCATION. */
    public void requestLocationUpdates(IALocationRequest request, PendingIntent pendingIntent) {
        Message message = clientHandler.createMessage(7);
        message.getData().putParcelable("request", request);
        message.getData().putParcelable("pendingIntent", pendingIntent);
        send(message);
    }

    public void removeLocationUpdates(PendingIntent pendingIntent) {
        Message message = clientHandler.createMessage(8);
        message.getData().putParcelable("pendingIntent", pendingIntent);
        send(message);
    }

    /**
     * Tells the engine where the device is. A location whose provider is
     * "com.alrirex.android.sdk.intent.extras.groundTruth" is a known position, floor included.
     */
    public void setLocation(IALocation location) {
        Message message = clientHandler.createMessage(5);
        message.getData().putParcelable("location", location);
        send(message);
    }

    public void registerRegionListener(IARegion.Listener listener) {
        regionListeners.add(new RegionListenerWrapper(listener, new Handler(clientHandler.handler.getLooper())));
    }

    public void unregisterRegionListener(IARegion.Listener listener) {
        regionListeners.removeIf(wrapper -> wrapper.listener == listener);
    }

    /** Geofence events reach the listener on this manager's looper; the geofences stay until removed. */
    public void addGeofences(IAGeofenceRequest request, IAGeofenceListener listener) {
        geofenceListeners.put(listener, new GeofenceListenerWrapper(listener));
        Message message = clientHandler.createMessage(14);
        message.getData().putParcelable("request", request);
        send(message);
    }

    public void removeGeofenceUpdates(IAGeofenceListener listener) {
        geofenceListeners.remove(listener);
    }

    public void removeGeofences(List<String> geofenceIds) {
        Message message = clientHandler.createMessage(15);
        message.getData().putStringArrayList("requestIds", new ArrayList<>(geofenceIds));
        send(message);
    }

    /** Each geofence event is sent to the PendingIntent under IAGeofenceEvent.EXTRA_EVENT. */
    public void addGeofences(IAGeofenceRequest request, PendingIntent pendingIntent) {
        Message message = clientHandler.createMessage(16);
        message.getData().putParcelable("request", request);
        message.getData().putParcelable("pendingIntent", pendingIntent);
        send(message);
    }

    /** Removes the geofences the PendingIntent added. */
    public void removeGeofenceUpdates(PendingIntent pendingIntent) {
        Message message = clientHandler.createMessage(17);
        message.getData().putParcelable("pendingIntent", pendingIntent);
        send(message);
    }

    /** Routes from each new location to the destination reach the listener until removed. */
    public void requestWayfindingUpdates(IALatLngFloorCompatible destination, IAWayfindingListener listener) {
        wayfindingListener = new WayfindingListenerWrapper(listener, new Handler(clientHandler.handler.getLooper()));
        try {
            clientHandler.requestWayfinding(destination);
        } catch (RemoteException e) {
            SdkLogger.instance.warn("IAService", "location service unreachable: %s", e);
        }
    }

    public void removeWayfindingUpdates() {
        wayfindingListener = null;
        send(clientHandler.createMessage(3001));
    }

    /** Each route is sent to the PendingIntent under IARoute.EXTRA_ROUTE. */
    public void requestWayfindingUpdates(IALatLngFloorCompatible destination, PendingIntent pendingIntent) {
        try {
            clientHandler.startRouteUpdates(destination, pendingIntent);
        } catch (RemoteException e) {
            SdkLogger.instance.warn("IAService", "location service unreachable: %s", e);
        }
    }

    public void removeWayfindingUpdates(PendingIntent pendingIntent) {
        Message message = clientHandler.createMessage(21);
        message.getData().putParcelable("pendingIntent", pendingIntent);
        send(message);
    }

    /** One route from one point to another; requests are answered in order, one at a time. */
    public void requestWayfindingRoute(IALatLngFloorCompatible from, IALatLngFloorCompatible to,
                                       IAWayfindingListener listener) {
        routeListener = new WayfindingListenerWrapper(listener, new Handler(clientHandler.handler.getLooper()));
        routingStopped = false;
        RouteRequest request = new RouteRequest(from.getLatLngFloor(), to.getLatLngFloor());
        routeRequests.add(request);
        if (routeRequests.size() == 1) {
            requestRoute(request);
        }
    }

    /** Drops the queued route requests; the one already sent is answered to no listener. */
    public void cancelWayfindingRoute() {
        routingStopped = true;
        routeListener = null;
        while (routeRequests.size() > 1) {
            routeRequests.remove(routeRequests.size() - 1);
        }
    }

    /** Heading and orientation reach the listener on this manager's looper. */
    public void registerOrientationListener(IAOrientationRequest request, IAOrientationListener listener) {
        orientationListeners.put(listener, new Handler(clientHandler.handler.getLooper()));
        Message message = clientHandler.createMessage(6);
        message.getData().putParcelable("request", request);
        send(message);
    }

    public void unregisterOrientationListener(IAOrientationListener listener) {
        orientationListeners.remove(listener);
    }

    /** Locations are reported on this floor until unlockFloor(). */
    public void lockFloor(int floorNumber) {
        Message message = clientHandler.createMessage(2000);
        message.getData().putBoolean("lockFloor", true);
        message.getData().putInt("floorNumber", floorNumber);
        send(message);
    }

    public void unlockFloor() {
        send(clientHandler.createMessage(2000));
    }

    /** While locked indoors, positioning does not leave the venue it is in. */
    public void lockIndoors(boolean lock) {
        Message message = clientHandler.createMessage(2002);
        message.getData().putBoolean("lockIndoors", lock);
        send(message);
    }

    public void requestRoute(RouteRequest request) {
        Message message = clientHandler.createMessage(3002);
        message.getData().putParcelable("from", request.from);
        message.getData().putParcelable("to", request.to);
        send(message);
    }

    /** Disconnects from the service and unbinds it. */
    public void destroy() {
        send(clientHandler.createMessage(2));
        clientHandler.reset();
        context.unbindService(connection);
    }

    void send(Message message) {
        try {
            clientHandler.sendMessage(message);
        } catch (RemoteException e) {
            SdkLogger.instance.warn("IAService", "location service unreachable: %s", e);
        }
    }
}
