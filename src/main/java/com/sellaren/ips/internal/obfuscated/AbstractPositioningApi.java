/*
 * Keeps the latest heading, location, location availability and location source reported by a
 * positioning subclass and forwards them to registered PositioningApi.Listener instances. Each
 * protected dispatch method first stores its value in a field. It then posts a task through the
 * MainThreadHandler that passes a one-listener function to addCallback, so the getters return the
 * new value as soon as the dispatch call returns. dispatchLocation routes the location's own
 * source through dispatchLocationSource first, so a source change is posted ahead of the location.
 * Availability and source are posted only when they change, and heading is posted on every call. A
 * location is posted only while isLocating() is true or the cached availability is Available.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.Subscription;

/**
 * Subclasses supply isLocating and feed readings in through the dispatch methods; listener storage
 * comes from ListenerRegistry.
 */
public abstract class AbstractPositioningApi extends ListenerRegistry<PositioningApi.Listener> implements PositioningProvider {
    /**
     * Every listener notification in this class is posted through this handler rather than called
     * directly; the constructor rejects a null handler.
     */
    private final MainThreadHandler mainThreadHandler;
    
    
  public AbstractPositioningApi(MainThreadHandler handler) {
  super();
  
    Intrinsics.checkParameterIsNotNull(handler, "mainThreadHandler");
  
    this.mainThreadHandler = handler;
}

/**
 * Static accessor returning the same handler as getMainThreadHandler for a given instance.
 */
public static final MainThreadHandler access$getMainThreadHandler$p(AbstractPositioningApi abstractPositioningApi) {
        return abstractPositioningApi.mainThreadHandler;
    }
    
    private BuildingMap registry;
    
    /**
     * These caches stay null until the first matching dispatch call and are written before any
     * notification is posted.
     */
    private Location lastLocation;
    private Heading lastHeading;
    private LocationAvailability lastAvailability;
    private LocationSource lastLocationSource;
    
    @Override
    public void release() {
        
    }

    /**
     * Caches and posts every heading, even one equal to the last, since no comparison is made.
     */
    protected final void dispatchHeading(final Heading heading) {
        Intrinsics.checkParameterIsNotNull(heading, "heading");
        lastHeading = heading;
        // The posted task captures the heading parameter, so listeners get this call's value even
        // if another heading arrives before the task runs.
        mainThreadHandler.post(new Function0() {
            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                addCallback(new Function1 () {
                    @Override
                    public Object invoke(Object listener) {
                        notifyListener((PositioningApi.Listener)listener);
                        return Unit.INSTANCE;
                    }
                    
                    public final void notifyListener(PositioningApi.Listener it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                it.onHeadingUpdated(heading);
                            }
                    
                   });
           }
        });
    }

    protected final void dispatchLocation(final Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        // The cache is updated even when the notification below is suppressed, so getLastLocation
        // still returns this location.
        lastLocation = location;
        LocationSource locationSource = location.getSource();
        Intrinsics.checkExpressionValueIsNotNull(locationSource, "location.source");
        // Runs before the location is posted, so a listener sees onLocationSourceUpdated for a new
        // source ahead of onLocationUpdated.
        dispatchLocationSource(locationSource);
        // lastAvailability is null until the first dispatchAvailability, and null is not
        // Available, so before then only isLocating() lets a location through.
        if (isLocating() || lastAvailability == LocationAvailability.Available) {
            mainThreadHandler.post(new Function0() {
                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }

                public final void run() {
                    addCallback(new Function1() {
                        @Override
                        public Object invoke(Object listener) {
                            notifyListener((PositioningApi.Listener)listener);
                            return Unit.INSTANCE;
                        }
                        
                        public final void notifyListener(PositioningApi.Listener it) {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    it.onLocationUpdated(location);
                                }
                        });
                }
            });
        }
    }

    protected final void dispatchAvailability(final LocationAvailability locationAvailability) {
        Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        // A null cache counts as a change, so the first availability is always posted; for
        // example, Available followed by Available posts once.
        boolean updated = lastAvailability != locationAvailability;
        lastAvailability = locationAvailability;
        if (updated) {
            mainThreadHandler.post(new Function0() {
                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }

                public final void run() {
                    addCallback(new Function1() {
                        @Override
                        public Object invoke(Object listener) {
                            notifyListener((PositioningApi.Listener)listener);
                            return Unit.INSTANCE;
                        }
                        public final void notifyListener(PositioningApi.Listener it) {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    it.onLocationAvailabilityUpdated(locationAvailability);
                                }
                        });
                }
            });
        }
    }

    protected final void dispatchLocationSource(final LocationSource locationSource) {
        Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
        // Compares against getLocationSource() by equality, not identity, so an equal source
        // object posts nothing.
        boolean updated = !Intrinsics.areEqual(getLocationSource(), locationSource);
        lastLocationSource = locationSource;
        if (updated) {
            mainThreadHandler.post(new Function0() {
                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }

                public final void run() {
                    addCallback(new Function1() {
                        
                        @Override
                        public Object invoke(Object listener) {
                            notifyListener((PositioningApi.Listener)listener);
                            return Unit.INSTANCE;
                        }
                        
                        
                        public final void notifyListener(PositioningApi.Listener it) {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    it.onLocationSourceUpdated(locationSource);
                                }
                        
                    });
                }
            });
        }
    }

    /**
     * Together with the cached availability, decides whether dispatchLocation notifies listeners.
     */
    public abstract boolean isLocating();

    @Override
    public Subscription addListener(PositioningApi.Listener listener) {
        // Delegates to subscribe from ListenerRegistry.
        return subscribe(listener);
    }

    @Override
    public BuildingMap getRegistry() {
        return registry;
    }

    @Override
    public Heading getLastHeading() {
        return lastHeading;
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public LocationAvailability getLastLocationAvailability() {
        LocationAvailability locationAvailability = lastAvailability;
        // Reports NotAvailable before any availability was dispatched; the field itself stays
        // null.
        return locationAvailability == null ? LocationAvailability.NotAvailable : locationAvailability;
    }
    
    @Override
    public LocationSource getLocationSource() {
        // Null until the first location or source is dispatched.
        return lastLocationSource;
    }

    protected final MainThreadHandler getMainThreadHandler() {
        return mainThreadHandler;
    }

}
