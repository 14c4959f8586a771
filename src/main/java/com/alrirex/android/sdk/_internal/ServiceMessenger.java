/*
 * Exchanges android.os.Message traffic between a location service and its clients through
 * Messengers. ServiceMessenger ties a Handler on a given Looper to a Messenger and stamps each
 * message it creates with its own random id under "_uuid". ServiceRequestHandler decodes client
 * requests by their what code. It acts on IALocationService state and its positioning engine, or
 * hands PendingIntent requests to abstract methods. ClientMessenger queues outgoing messages until
 * register binds the service; it then sends registration code 1 with a reply Messenger, followed
 * by the queued messages in order. Its handleMessage applies service replies to
 * LocationManagerImpl state and posts them to listeners. Both handlers cast this to a concrete
 * subclass, so only those subclasses can use them.
 */
package com.alrirex.android.sdk._internal;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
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
import com.alrirex.android.sdk.IARoute;
import com.alrirex.android.sdk.IAWayfindingRequest;
import com.alrirex.android.sdk.resources.IALatLngFloor;
import com.alrirex.android.sdk.resources.IALatLngFloorCompatible;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Base class for {@link android.os.Messenger} based messaging between the location service
 * and its clients.
 */
public abstract class ServiceMessenger {

    /**
     * Hands LeakSafeHandler the looper on which incoming messages run and the ServiceMessenger
     * that owns this handler.
     */
    public static class WeakServiceHandler extends LeakSafeHandler<ServiceMessenger> {
        public WeakServiceHandler(final Looper looper, final ServiceMessenger owner) {
            super(looper, owner);
        }
    }

    /**
     * Identifies this endpoint to the other side. It is random per instance, so each client has
     * its own key when the service stores connections (case 1) and looks them up (cases 2, 3, 4).
     */
    public final String uuid = UUID.randomUUID().toString();

    /**
     * Runs on the looper given to the constructor, so all handleMessage work for this endpoint
     * happens on that thread.
     */
    public final Handler handler;
    /**
     * Wraps the handler so another process can send to it; register passes it as replyTo, and the
     * service uses it to reach this client.
     */
    public final Messenger messenger;

    public ServiceMessenger(final Looper looper) {
        // Built before the Messenger because the Messenger needs a Handler to wrap.
        handler = new WeakServiceHandler(looper, this);
        messenger = new Messenger(handler);
    }

    /**
     * Create message with the <code>_uuid</code> data field set.
     * @param what message identifier
     * @return message
     */
    public Message createMessage(final int what) {
        // Message.obtain reuses a message from the shared pool and leaves the target unset, so the
        // result must go out through a Messenger. getData creates the Bundle if none exists, so
        // the "_uuid" put always succeeds.
        final Message message = Message.obtain(null, what);
        message.getData().putString("_uuid", uuid);
        return message;
    }

    /**
     * Fallback for both handlers' default cases: it logs the unknown what code at warn level, and
     * the message is otherwise dropped.
     */
    public void handleUnknownMessage(final Message msg) {
        SdkLogger.instance.warn("IAService", "unrecognized message: %d", msg.what);
    }

    /**
     * Each subclass decodes messages here by their what code. Codes are read per direction: 21
     * means "remove route updates" to the service but "service state" to a client.
     */
    public abstract void handleMessage(Message msg);

    /**
     * Service-side decoder. Every case that touches service state casts this to
     * IALocationService.IncomingHandler, so that is the only subclass this works for. Requests
     * that carry a PendingIntent go to the abstract methods at the end instead.
     */
    public static abstract class ServiceRequestHandler extends ServiceMessenger {

        public ServiceRequestHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Reused by the cases below. Each case reassigns it from msg.getData() before reading.
            Bundle data;
            switch (msg.what) {
                // Registration. Extras are applied before the connection exists, and the
                // connection is keyed by the sender's "_uuid", with replyTo as the channel back.
                // Cases 2, 3 and 4 later find the connection by that key.
                case 1:
                {
                    // connection establishment
                    final Messenger client = msg.replyTo;

                    // handle extras
                    IALocationService.handleExtras(((IALocationService.IncomingHandler) this).service,
                            msg.getData().getBundle("_extras"));

                    // initialize connection info
                    final IALocationService.ConnectionInfo info =
                            ((IALocationService.IncomingHandler) this).service
                                    .addConnection(msg.getData().getString("_uuid"), client);

                    // No connection was created, so the client gets no cached-state reply.
                    if (info == null) {
                        return;
                    }

                    // respond with cached values
                    final IALocationService service = ((IALocationService.IncomingHandler) this).service;
                    // A reply goes out only when at least one cached value exists, and only
                    // present values get a key. Example: with only a last location cached, the
                    // Bundle holds just "lastKnownLocation".
                    if (service.lastLocation != null || service.lastGeofenceEvent != null
                            || service.lastSdkError != null || service.lastWayfindingRoute != null) {
                        final Bundle state = new Bundle();
                        if (service.lastLocation != null) {
                            state.putParcelable("lastKnownLocation", service.lastLocation);
                        }
                        if (service.lastGeofenceEvent != null) {
                            state.putParcelable("lastGeofenceEvent", service.lastGeofenceEvent);
                        }
                        if (service.lastSdkError != null) {
                            state.putParcelable("lastSdkError", service.lastSdkError);
                        }
                        if (service.lastWayfindingRoute != null) {
                            state.putParcelable("lastWayfindingRoute", service.lastWayfindingRoute);
                        }

                        try {
                            // Code 25 is decoded by ClientMessenger case 25, which reads the
                            // Bundle from obj rather than from the data Bundle. The client's case
                            // 25 reads "lastKnownLocation" and "lastGeofenceEvent" of the keys put
                            // here.
                            final Message reply = service.requestHandler.createMessage(25);
                            reply.obj = state;
                            info.client.send(reply);
                        } catch (RemoteException e) {
                            // A RemoteException means the client's Messenger can't be reached, so
                            // the connection just added is dropped by its id.
                            service.removeConnection(info.clientId); // clean up connection
                        }
                    }
                    break;
                }

                // Unregistration by the sender's "_uuid"; it needs no payload.
                case 2:
                    ((IALocationService.IncomingHandler) this).service
                            .removeConnection(msg.getData().getString("_uuid"));
                    break;

                case 3:
                {
                    data = msg.getData();
                    // The Bundle has to unparcel SDK Parcelable classes. Without the SDK class
                    // loader, getParcelable can fail to find those classes. The same call precedes
                    // each getParcelable on data in this switch.
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    // Null if the client sent no "request" key. It is passed on unchanged.
                    final IALocationRequest request = data.getParcelable("request");

                    // get connection info
                    final IALocationService.ConnectionInfo info =
                            ((IALocationService.IncomingHandler) this).service.connections
                                    .get(msg.getData().getString("_uuid"));

                    // A client must register (code 1) before asking for locations.
                    // ClientMessenger.register guarantees this for its own queued messages by
                    // sending code 1 first.
                    if (info == null) {
                        SdkLogger.instance.debug("IAService", "no such ConnectionInfo: %s",
                                msg.getData().getString("_uuid"));
                        break;
                    }

                    // Captured before this client's flag flips, so the value passed to
                    // startLocationUpdates shows whether anyone was requesting before this
                    // request. Example: no requesters, then client A sends 3, so false is passed.
                    final boolean hadLocationRequesters =
                            ((IALocationService.IncomingHandler) this).service.hasLocationRequesters();
                    info.requestsLocation = true;

                    ((IALocationService.IncomingHandler) this).service.updateRequesters();

                    IALocationService.startLocationUpdates(((IALocationService.IncomingHandler) this).service,
                            hadLocationRequesters, request);

                    break;
                }

                // Stops location updates for the sending client. It mirrors case 3, with the same
                // lookup, the same early exit for an unknown sender and the same snapshot taken
                // before the flag changes.
                case 4:
                {
                    // get connection info
                    final IALocationService.ConnectionInfo info =
                            ((IALocationService.IncomingHandler) this).service.connections
                                    .get(msg.getData().getString("_uuid"));

                    if (info == null) {
                        SdkLogger.instance.debug("IAService", "no such ConnectionInfo: %s",
                                msg.getData().getString("_uuid"));
                        break;
                    }

                    // Snapshot taken before this client's flag clears, so stopLocationUpdates gets
                    // the state from before the removal.
                    final boolean hadLocationRequesters =
                            ((IALocationService.IncomingHandler) this).service.hasLocationRequesters();
                    info.requestsLocation = false;

                    ((IALocationService.IncomingHandler) this).service.updateRequesters();

                    ((IALocationService.IncomingHandler) this).service.stopLocationUpdates(hadLocationRequesters);

                    break;
                }

                // Pushes a location given by the client straight into the positioning engine.
                case 5:
                {
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IALocation location = data.getParcelable("location");
                    ((IALocationService.IncomingHandler) this).service.positioningEngine.setLocation(location);
                    break;
                }

                // Passes an orientation request to the engine; no connection lookup is involved.
                case 6:
                {
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IAOrientationRequest request = data.getParcelable("request");
                    ((IALocationService.IncomingHandler) this).service.positioningEngine
                            .setOrientationRequest(request);
                    break;
                }

                // PendingIntent-based location updates. Both the request and the PendingIntent
                // come from the same data Bundle; the subclass's requestLocationUpdates does the
                // work.
                case 7:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IALocationRequest r = data.getParcelable("request");
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    // The PendingIntent is cast from the Parcelable returned by getParcelable and
                    // is null if the key is absent.
                    requestLocationUpdates(r, (PendingIntent) data.getParcelable("pendingIntent"));
                    break;

                case 8:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    // Removal is identified by the PendingIntent alone.
                    removeLocationUpdates((PendingIntent) data.getParcelable("pendingIntent"));
                    break;

                // Listener-style geofences go straight to the engine. The PendingIntent form is
                // case 16.
                case 14:
                {
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IAGeofenceRequest request = data.getParcelable("request");
                    ((IALocationService.IncomingHandler) this).service.positioningEngine.addGeofences(request);
                    break;
                }

                case 15:
                {
                    // A string list needs no custom class loader, so this case reads the data
                    // Bundle directly.
                    final ArrayList<String> requestIds = msg.getData().getStringArrayList("requestIds");
                    ((IALocationService.IncomingHandler) this).service.positioningEngine
                            .removeGeofences(requestIds);
                    break;
                }

                case 16:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IAGeofenceRequest geofenceRequest = data.getParcelable("request");

                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    // Pairs the geofence request with its PendingIntent for the subclass's
                    // addGeofence.
                    addGeofence(geofenceRequest, (PendingIntent) data.getParcelable("pendingIntent"));
                    break;

                case 17:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    // Removes every geofence registered under this PendingIntent, as the subclass
                    // defines.
                    removeGeofences((PendingIntent) data.getParcelable("pendingIntent"));
                    break;

                // Reapplies a location request to the running engine. The converter may return
                // null, and then nothing is applied. No connection lookup happens here, unlike
                // case 3.
                case 18:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IALocationRequest req = data.getParcelable("request");

                    // Try conversion
                    final IALocationRequest reportRequest =
                            ((IALocationService.IncomingHandler) this).service.converter.convert(req);

                    if (reportRequest != null) {
                        ((IALocationService.IncomingHandler) this).service.positioningEngine
                                .applyLocationRequest(reportRequest);
                    }
                    break;

                // Code 3000 is sent by ClientMessenger.requestWayfinding under the key
                // "wayfindingRequest". If the engine is null, the request is dropped.
                case 3000:
                {
                    final IAWayfindingRequest request =
                            msg.getData().getParcelable("wayfindingRequest");
                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.requestWayfinding(request);
                    }
                    break;
                }

                case 3001:
                {
                    // Stops wayfinding only if an engine exists; otherwise the message has no
                    // effect.
                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.stopWayfinding();
                    }
                    break;
                }

                // One-off route between two points. Its answer reaches the client as code 109,
                // which ClientMessenger matches against its queued route requests.
                case 3002:
                {
                    final IALatLngFloor from = msg.getData().getParcelable("from");
                    final IALatLngFloor to = msg.getData().getParcelable("to");
                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.requestRoute(from, to);
                    }
                    break;
                }

                // Code 20 is sent by ClientMessenger.startRouteUpdates; the subclass's
                // startRouteUpdates receives the request and PendingIntent.
                case 20:
                {
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final IAWayfindingRequest request = data.getParcelable("request");

                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    startRouteUpdates(request, (PendingIntent) data.getParcelable("pendingIntent"));

                    break;
                }

                // Here 21 removes route updates for a PendingIntent; the same number sent to a
                // client carries service state.
                case 21:
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    removeRouteUpdates((PendingIntent) data.getParcelable("pendingIntent"));
                    break;

                case 2000:
                {
                    // getBoolean returns false and getInt returns 0 when the key is missing. A
                    // message without these keys calls lockFloor(false, 0).
                    final boolean lockFloor = msg.getData().getBoolean("lockFloor");
                    final int floorNumber = msg.getData().getInt("floorNumber");

                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.lockFloor(lockFloor, floorNumber);
                    }
                    break;
                }

                case 2002:
                {
                    // Missing key reads as false, which is passed to lockIndoors.
                    final boolean lockIndoors = msg.getData().getBoolean("lockIndoors");

                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.lockIndoors(lockIndoors);
                    }
                    break;
                }
                case 4000:
                {
                    // getFloatArray returns null when the key is absent, and that null reaches
                    // setArCameraMatrix unchanged.
                    final float[] transform = msg.getData().getFloatArray("arCameraMatrix");

                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.setArCameraMatrix(transform);
                    }
                    break;
                }
                case 4001:
                {
                    // Same handling as 4000: the array, or null, goes to the engine if there is
                    // one.
                    final float[] plane = msg.getData().getFloatArray("arPlaneData");

                    final PositioningEngine engine =
                            ((IALocationService.IncomingHandler) this).service.positioningEngine;
                    if (engine != null) {
                        engine.setArPlaneData(plane);
                    }
                    break;
                }
                // Anything not matched above is logged and ignored.
                default:
                    handleUnknownMessage(msg);

            }
        }

        /**
         * The PendingIntent-based operations the concrete service provides. handleMessage only
         * unpacks their arguments from the data Bundle and calls them.
         */
        public abstract void removeGeofences(PendingIntent pendingIntent);

        public abstract void addGeofence(IAGeofenceRequest geofenceRequest,
                PendingIntent pendingIntent);

        public abstract void requestLocationUpdates(IALocationRequest r,
                PendingIntent pendingIntent);

        public abstract void removeRouteUpdates(PendingIntent pendingIntent);

        public abstract void startRouteUpdates(IAWayfindingRequest request,
                PendingIntent pendingIntent);

        public abstract void removeLocationUpdates(PendingIntent pendingIntent);
    }

    /**
     * Client-side endpoint. handleMessage casts this to LocationManagerImpl.ClientHandler to reach
     * its manager, so it only works for that subclass.
     */
    public static abstract class ClientMessenger extends ServiceMessenger {

        /**
         * Interface to IALocationService.
         */
        public Messenger serviceMessenger;

        /**
         * Queue to hold messages until Service has connected.
         */
        public final Queue<Message> pendingMessages = new LinkedList<Message>();

        public ClientMessenger(final Looper looper) {
            super(looper);
        }

        /**
         * Drops queued messages without sending them and forgets the service, which lets register
         * run again without its assertion firing.
         */
        public void reset() {
            pendingMessages.clear();
            serviceMessenger = null;
        }

        /**
         * Messages queued here are held as they are and sent later by register, so the caller must
         * not reuse or recycle them. RemoteException can only come from the direct send.
         */
        public void sendMessage(final Message message) throws RemoteException {
            if (serviceMessenger == null) {
                // not connected to service yet
                pendingMessages.offer(message);
            } else {
                serviceMessenger.send(message);
            }
        }

        /**
         * Precondition: no service is bound yet, or reset was called. Registration goes out before
         * the queue, so the service creates the connection before queued requests such as code 3
         * look it up.
         */
        public final void register(final Messenger service, final Bundle extras)
                throws RemoteException {
            if (serviceMessenger != null) {
                throw new AssertionError("register called when mService already set");
            }
            // Set before any send. If a send below throws, this stays set and unsent messages
            // remain queued until reset.
            serviceMessenger = service;

            Message message = createMessage(1);
            // replyTo is how the service gets this client's Messenger in case 1.
            message.replyTo = messenger;

            if (extras != null) {
                // Service case 1 reads this Bundle under "_extras" and gets null when it was not
                // added.
                message.getData().putParcelable("_extras", extras);
            }
            service.send(message);

            // send pending messages now we've started
            while (!pendingMessages.isEmpty()) {
                // poll keeps first-in order. Example: queued 3 then 14 go out as 1, 3, 14.
                message = pendingMessages.poll();
                service.send(message);
            }
        }

        public final void startRouteUpdates(IALatLngFloorCompatible destination,
                PendingIntent pendingIntent) throws RemoteException {
            // Builds the wayfinding request from the destination's latitude, longitude and floor,
            // read from three getLatLngFloor calls.
            final IAWayfindingRequest request = new IAWayfindingRequest.Builder()
                    .withLatitude(destination.getLatLngFloor().latitude)
                    .withLongitude(destination.getLatLngFloor().longitude)
                    .withFloor(destination.getLatLngFloor().floor).build();
            Message m = createMessage(20);
            m.getData().putParcelable("request", request);
            m.getData().putParcelable("pendingIntent", pendingIntent);
            // Goes out right away when bound, otherwise waits in pendingMessages until register.
            sendMessage(m);
        }

        public void requestWayfinding(IALatLngFloorCompatible from) throws RemoteException {
            final IAWayfindingRequest request = new IAWayfindingRequest.Builder()
                    .withLatitude(from.getLatLngFloor().latitude)
                    .withLongitude(from.getLatLngFloor().longitude)
                    .withFloor(from.getLatLngFloor().floor).build();
            // Uses the "wayfindingRequest" key that service case 3000 reads.
            Message m = createMessage(3000);
            m.getData().putParcelable("wayfindingRequest", request);
            sendMessage(m);
        }

        @Override
        public void handleMessage(final Message msg) {
            Bundle data;
            switch (msg.what) {
                // Cached-state snapshot sent by service case 1 after registration. Only keys that
                // are present overwrite manager fields; absent ones leave earlier values in place.
                case 25:
                {
                    data = (Bundle) msg.obj;
                    final LocationManagerImpl manager = ((LocationManagerImpl.ClientHandler) this).manager;
                    if (data.containsKey("lastKnownLocation")) {
                        manager.lastLocation =
                                data.getParcelable("lastKnownLocation");
                    }
                    if (data.containsKey("currentVenue")) {
                        manager.currentVenue =
                                data.getParcelable("currentVenue");
                    }
                    if (data.containsKey("currentFloorPlan")) {
                        manager.currentFloorPlan =
                                data.getParcelable("currentFloorPlan");
                    }
                    if (data.containsKey("lastGeofenceEvent")) {
                        manager.lastGeofenceEvent =
                                data.getParcelable("lastGeofenceEvent");
                    }
                    break;
                }

                case 103:
                {
                    // Location update, with the location carried in obj rather than in the data
                    // Bundle.
                    final IALocation location = (IALocation) msg.obj;
                    final LocationManagerImpl manager = ((LocationManagerImpl.ClientHandler) this).manager;

                    final boolean isRepeatedPosition =
                            LocationTracker.isRepeated(location);

                    // LocationTracker decides what counts as repeated. Such positions skip
                    // lastLocation and the listeners, but still drive region state and AR accuracy
                    // below.
                    if (!isRepeatedPosition) {
                        // Only update the last location for non-repeated positions.
                        manager.lastLocation = location;
                    }

                    // Update venue or floor plan state from the location
                    final IARegion currentRegion = location.getRegion();
                    // No region clears both venue and floor plan, and a venue resets the floor
                    // plan. A floor plan keeps the current venue. Other region types change
                    // nothing. Example: venue V, then floor plan F, leaves venue V and floor F.
                    if (currentRegion == null) {
                        manager.currentVenue = null;
                        manager.currentFloorPlan = null;
                    } else if (currentRegion.getType() == IARegion.TYPE_VENUE) {
                        manager.currentVenue = currentRegion;
                        manager.currentFloorPlan = null;
                    } else if (currentRegion.getType() == IARegion.TYPE_FLOOR_PLAN) {
                        manager.currentFloorPlan = currentRegion;
                    }

                    // Client notifications
                    for (LocationManagerImpl.RegionListenerWrapper observer : manager.regionListeners) {
                        // onExit fires only when the manager has no venue but the wrapper still
                        // holds one; the wrapper's value is then cleared. While a venue is known,
                        // onEnter runs on every 103 message. Floor plans follow the same pattern.
                        if (manager.currentVenue == null) {
                            if (observer.currentVenue != null) {
                                observer.onExit(observer.currentVenue);
                            }
                            observer.currentVenue = null;
                        } else {
                            observer.onEnter(manager.currentVenue);
                        }
                        if (manager.currentFloorPlan == null) {
                            if (observer.currentFloorPlan != null) {
                                observer.onExit(observer.currentFloorPlan);
                            }
                            observer.currentFloorPlan = null;
                        } else {
                            observer.onEnter(manager.currentFloorPlan);
                        }
                    }
                    // deliver updates to all registered listeners unless filtered
                    if (!isRepeatedPosition && !manager.locationListeners.isEmpty()) {
                        for (Map.Entry<IALocationListener, LocationManagerImpl.LocationListenerWrapper> entry
                                : manager.locationListeners.entrySet()) {
                            final LocationManagerImpl.LocationListenerWrapper listener = entry.getValue();
                            LocationManagerImpl.post(listener.handler,
                                    new LocationUpdateRunnable(listener, location));
                        }

                    }
                    // Accuracy reaches the AR session for every location, repeated ones included,
                    // whenever AR support exists.
                    final ArSupport arSupport = manager.arSupport;
                    if (arSupport != null) {
                        final double accuracy = location.getAccuracy();
                        arSupport.session.updateLocationAccuracy(accuracy);
                    }

                    break;
                }

                // Service status: the ServiceState is stored on the manager, then its status and
                // extras are posted to every location listener on that listener's handler.
                case 21:
                {
                    data = msg.getData();
                    data.setClassLoader(ServiceMessenger.class.getClassLoader());
                    final ServiceState state = data.getParcelable("state");
                    final LocationManagerImpl manager = ((LocationManagerImpl.ClientHandler) this).manager;
                    manager.serviceState = state;

                    // Publish status change to observers.
                    final int status = state.status;
                    final Bundle extras = state.extras;
                    if (!manager.locationListeners.isEmpty()) {
                        for (LocationManagerImpl.LocationListenerWrapper entry : manager.locationListeners.values()) {
                            LocationManagerImpl.post(entry.handler,
                                    new StatusChangeRunnable(entry, status, extras));
                        }
                    }
                    break;
                }

                // Service info arrives as a String in obj and is stored without notifying anyone.
                case 505:
                    ((LocationManagerImpl.ClientHandler) this).manager.serviceInfo = (String) msg.obj;
                    break;

                case 106:
                {
                    // The event is stored even when there are no listeners, so it stays available
                    // as the last geofence event.
                    final IAGeofenceEvent event = (IAGeofenceEvent) msg.obj;
                    final LocationManagerImpl manager = ((LocationManagerImpl.ClientHandler) this).manager;
                    manager.lastGeofenceEvent = event;
                    if (manager.geofenceListeners.isEmpty()) {
                        break;
                    }
                    for (Map.Entry<IAGeofenceListener, LocationManagerImpl.GeofenceListenerWrapper> entry
                            : manager.geofenceListeners.entrySet()) {
                        // Called directly on this handler's thread, unlike location updates, which
                        // are posted to each listener's handler.
                        entry.getValue().onGeofenceEvent(event);
                    }
                    break;
                }

                case 107:
                {
                    final SdkError error = (SdkError) msg.obj;
                    break;
                }
                case 108:
                {
                    // Continuous wayfinding route, posted to the wayfinding listener's handler if
                    // one is set; otherwise dropped.
                    final IARoute route = (IARoute) msg.obj;
                    final LocationManagerImpl.WayfindingListenerWrapper listener =
                            ((LocationManagerImpl.ClientHandler) this).manager.wayfindingListener;
                    if (listener != null) {
                        LocationManagerImpl.post(listener.handler, new RouteUpdateRunnable(listener, route));
                    }
                    break;
                }
                case 109:
                {
                    final IARoute route = (IARoute) msg.obj;
                    final LocationManagerImpl.ClientHandler client = (LocationManagerImpl.ClientHandler) this;
                    // Each 109 answers the oldest queued route request, so the head of
                    // routeRequests is removed first. A 109 that answers another client's request
                    // finds the list empty and is ignored.
                    if (client.manager.routeRequests.isEmpty()) {
                        break;
                    }
                    // Removes the answered request. Example: queue [A, B]; the route for A
                    // arrives, A is removed, and B is sent and stays at the head until its own 109
                    // arrives.
                    client.manager.routeRequests.remove(0);
                    final LocationManagerImpl.WayfindingListenerWrapper listener = client.manager.routeListener;
                    // With no route listener, the route is dropped and the next queued request is
                    // not sent, even though the queue may still hold entries.
                    if (listener != null) {
                        LocationManagerImpl.post(listener.handler, new RouteUpdateRunnable(listener, route));

                        // Process the next queued route request unless routing was stopped
                        final LocationManagerImpl manager = client.manager;
                        // Only one route request is in flight at a time. The next is sent after
                        // the previous answer, unless routing was stopped.
                        if (!manager.routingStopped && !manager.routeRequests.isEmpty()) {
                            final LocationManagerImpl.RouteRequest routeRequest =
                                    client.manager.routeRequests.get(0);
                            client.manager.requestRoute(routeRequest);
                        }
                    }
                    break;
                }
                case 506:
                {
                    // The raw AR payload is handed to manager.arSupport, which this case expects
                    // to be set when such messages arrive.
                    final byte[] payload = (byte[]) msg.obj;
                    ((LocationManagerImpl.ClientHandler) this).manager.arSupport.handlePayload(payload);
                    break;
                }
                case 104:
                case 105:
                {
                    // Heading (104) and orientation (105) reach each orientation listener on its
                    // own handler.
                    final boolean isHeading = msg.what == 104;
                    // Both codes read all three keys. Missing keys read as 0, 0.0 or null, and
                    // only the value for this code is delivered.
                    final long timestamp = msg.getData().getLong("timestamp");
                    final double heading = msg.getData().getDouble("heading");
                    final double[] orientation = msg.getData().getDoubleArray("orientation");
                    for (Map.Entry<IAOrientationListener, Handler> entry
                            : ((LocationManagerImpl.ClientHandler) this).manager.orientationListeners.entrySet()) {
                        // The map value is the listener's own Handler. Each lambda captures its
                        // own entry and the final locals, so one message posts one callback per
                        // listener.
                        LocationManagerImpl.post(entry.getValue(), () -> {
                            if (isHeading) {
                                entry.getKey().onHeadingChanged(timestamp, heading);
                            } else {
                                entry.getKey().onOrientationChange(timestamp, orientation);
                            }
                        });
                    }
                    break;
                }
                default:
                    // Unknown reply codes are logged and dropped.
                    handleUnknownMessage(msg);
            }
        }
    }
}
