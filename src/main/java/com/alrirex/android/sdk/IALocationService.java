package com.alrirex.android.sdk;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alrirex.android.sdk._internal.LocationTracker;
import com.alrirex.android.sdk._internal.PositioningEngine;
import com.alrirex.android.sdk._internal.SdkError;
import com.alrirex.android.sdk._internal.SdkLogger;
import com.alrirex.android.sdk._internal.ServiceMessenger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The location service that apps bind to (through LocationManagerImpl). It keeps one connection per
 * client messenger, runs the positioning engine, and sends its results to every client and to the
 * PendingIntents that asked for locations. Everything here runs on the main thread.
 */
public class IALocationService extends Service {

    public IALocation lastLocation;
    public IAGeofenceEvent lastGeofenceEvent;
    public SdkError lastSdkError;
    public IARoute lastWayfindingRoute;
    public IncomingHandler requestHandler;
    public final Map<String, ConnectionInfo> connections = new HashMap<>();
    public final List<PendingIntent> locationIntents = new ArrayList<>();
    /** The PendingIntents told of geofence events, each with the ids of the geofences it added. */
    public final Map<PendingIntent, List<String>> geofenceIntents = new HashMap<>();
    public final List<PendingIntent> routeIntents = new ArrayList<>();
    public PositioningEngine positioningEngine;
    public final RequestConverter converter = new RequestConverter();
    /** How many connections and PendingIntents asked for locations, as updateRequesters() last counted. */
    public int locationRequesters;

    public static class ConnectionInfo {
        public final Messenger client;
        public final String clientId;
        public boolean requestsLocation;

        public ConnectionInfo(Messenger client, String clientId) {
            this.client = client;
            this.clientId = clientId;
        }
    }

    /** Turns a location request from a client into the one the engine applies; null rejects it. */
    public static class RequestConverter {
        public IALocationRequest convert(IALocationRequest request) {
            return request;
        }
    }

    public static class IncomingHandler extends ServiceMessenger.ServiceRequestHandler {
        public final IALocationService service;

        public IncomingHandler(Looper looper, IALocationService service) {
            super(looper);
            this.service = service;
        }

        @Override
        public void requestLocationUpdates(IALocationRequest request, PendingIntent pendingIntent) {
            boolean hadRequesters = service.hasLocationRequesters();
            service.locationIntents.remove(pendingIntent);
            service.locationIntents.add(pendingIntent);
            service.updateRequesters();
            startLocationUpdates(service, hadRequesters, request);
        }

        @Override
        public void removeLocationUpdates(PendingIntent pendingIntent) {
            boolean hadRequesters = service.hasLocationRequesters();
            service.locationIntents.remove(pendingIntent);
            service.updateRequesters();
            service.stopLocationUpdates(hadRequesters);
        }

        @Override
        public void addGeofence(IAGeofenceRequest geofenceRequest, PendingIntent pendingIntent) {
            List<String> ids = service.geofenceIntents.get(pendingIntent);
            if (ids == null) {
                ids = new ArrayList<>();
            }
            for (IAGeofence geofence : geofenceRequest.getGeofences()) {
                ids.add(geofence.getId());
            }
            service.geofenceIntents.put(pendingIntent, ids);
            service.positioningEngine.addGeofences(geofenceRequest);
        }

        /** The geofences the PendingIntent added are removed with it. */
        @Override
        public void removeGeofences(PendingIntent pendingIntent) {
            List<String> ids = service.geofenceIntents.remove(pendingIntent);
            if (ids != null) {
                service.positioningEngine.removeGeofences(ids);
            }
        }

        @Override
        public void startRouteUpdates(IAWayfindingRequest request, PendingIntent pendingIntent) {
            service.routeIntents.remove(pendingIntent);
            service.routeIntents.add(pendingIntent);
            service.positioningEngine.requestWayfinding(request);
        }

        /** Wayfinding stops when the last PendingIntent that asked for routes is removed. */
        @Override
        public void removeRouteUpdates(PendingIntent pendingIntent) {
            if (service.routeIntents.remove(pendingIntent) && service.routeIntents.isEmpty()) {
                service.positioningEngine.stopWayfinding();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestHandler = new IncomingHandler(Looper.getMainLooper(), this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return requestHandler.messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (positioningEngine != null) {
            positioningEngine.destroy();
        }
        connections.clear();
        locationIntents.clear();
        geofenceIntents.clear();
        routeIntents.clear();
        super.onDestroy();
    }

    /** The first client's extras configure the engine; it starts here, or the SdkError is kept. */
    public static void handleExtras(IALocationService service, Bundle extras) {
        if (service.positioningEngine == null) {
            service.positioningEngine = new PositioningEngine(service);
        }
        service.positioningEngine.start(extras);
    }

    public ConnectionInfo addConnection(String uuid, Messenger client) {
        if (uuid == null || client == null) {
            return null;
        }
        ConnectionInfo info = new ConnectionInfo(client, uuid);
        connections.put(uuid, info);
        return info;
    }

    public void removeConnection(String uuid) {
        ConnectionInfo info = connections.remove(uuid);
        if (info != null && info.requestsLocation) {
            boolean hadRequesters = hasLocationRequesters();
            updateRequesters();
            stopLocationUpdates(hadRequesters);
        }
    }

    public boolean hasLocationRequesters() {
        return locationRequesters > 0;
    }

    public void updateRequesters() {
        int count = locationIntents.size();
        for (ConnectionInfo info : connections.values()) {
            if (info.requestsLocation) {
                count++;
            }
        }
        locationRequesters = count;
    }

    /** Each request (the first or a later one) sets the engine's positioning mode. */
    public static void startLocationUpdates(IALocationService service, boolean hadRequesters, IALocationRequest request) {
        SdkLogger.instance.debug("IAService", "location request, requesters before: %s", hadRequesters);
        service.positioningEngine.applyLocationRequest(request);
    }

    /** Positioning stops when the last requester has gone. */
    public void stopLocationUpdates(boolean hadRequesters) {
        if (hadRequesters && !hasLocationRequesters()) {
            positioningEngine.stop();
        }
    }

    /** Sends message what, with obj and data, to every client; a client that cannot be reached is dropped. */
    public void sendToClients(int what, Object obj, Bundle data) {
        for (ConnectionInfo info : new ArrayList<>(connections.values())) {
            Message message = requestHandler.createMessage(what);
            message.obj = obj;
            if (data != null) {
                message.getData().putAll(data);
            }
            try {
                info.client.send(message);
            } catch (RemoteException e) {
                removeConnection(info.clientId);
            }
        }
    }

    /** A location goes to every client; one that is not only a region change also to each PendingIntent. */
    public void sendLocation(IALocation location) {
        if (!LocationTracker.isRepeated(location)) {
            lastLocation = location;
            for (PendingIntent cancelled : sendToIntents(locationIntents, IALocation.EXTRA_LOCATION, location)) {
                requestHandler.removeLocationUpdates(cancelled);
            }
        }
        sendToClients(103, location, null);
    }

    /** A geofence event goes to every client and every PendingIntent that added geofences. */
    public void sendGeofenceEvent(IAGeofenceEvent event) {
        lastGeofenceEvent = event;
        for (PendingIntent cancelled : sendToIntents(geofenceIntents.keySet(), IAGeofenceEvent.EXTRA_EVENT, event)) {
            requestHandler.removeGeofences(cancelled);
        }
        sendToClients(106, event, null);
    }

    /**
     * A one-shot route (109) goes to the clients, whose oldest route request it answers; a wayfinding
     * route (108) to the clients and to the PendingIntents that asked for routes, and is kept as the last.
     */
    public void sendRoute(IARoute route, boolean oneShot) {
        if (oneShot) {
            sendToClients(109, route, null);
            return;
        }
        lastWayfindingRoute = route;
        for (PendingIntent cancelled : sendToIntents(routeIntents, IARoute.EXTRA_ROUTE, route)) {
            requestHandler.removeRouteUpdates(cancelled);
        }
        sendToClients(108, route, null);
    }

    /** Sends value under key to each PendingIntent; returns those that were cancelled. */
    private List<PendingIntent> sendToIntents(Collection<PendingIntent> intents, String key, Parcelable value) {
        List<PendingIntent> cancelled = new ArrayList<>();
        for (PendingIntent pendingIntent : new ArrayList<>(intents)) {
            try {
                pendingIntent.send(this, 0, new Intent().putExtra(key, value));
            } catch (PendingIntent.CanceledException e) {
                cancelled.add(pendingIntent);
            }
        }
        return cancelled;
    }
}
