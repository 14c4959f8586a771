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
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationListener;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IALocationService;
import com.alrirex.android.sdk.IARegion;
import com.alrirex.android.sdk.IAWayfindingListener;
import com.alrirex.android.sdk.resources.IALatLngFloor;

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
        public final LocationManagerImpl this$0;

        public ClientHandler(Looper looper, LocationManagerImpl manager) {
            super(looper);
            this$0 = manager;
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

    private void send(Message message) {
        try {
            clientHandler.sendMessage(message);
        } catch (RemoteException e) {
            SdkLogger.instance.warn("IAService", "location service unreachable: %s", e);
        }
    }
}
