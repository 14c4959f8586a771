/*
 * Combines two PositioningProviders into one AbstractPositioningApi that forwards updates from
 * only one of them at a time, chosen by androidSuspended. start subscribes both listeners, starts
 * only the nav filter engine and schedules a delayed check. If that engine still reports
 * NotAvailable while running, the check starts the Android engine, whose listener then forwards.
 * When the nav filter engine reports any other availability, suspendAndroid stops the Android
 * engine and sets the flag, after which only nav filter callbacks reach the dispatch methods.
 * Floor numbers and the registry always come from the nav filter engine.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.Subscription;
import com.sellaren.ips.internal.obfuscated.AbstractPositioningApi;
import com.sellaren.ips.internal.obfuscated.BuildingMap;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Lambda;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.PositioningProvider;
import com.sellaren.ips.internal.obfuscated.Unit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HybridPositioningEngine extends AbstractPositioningApi {

    private final PositioningProvider navFilterEngine;
    private final PositioningProvider androidEngine;
    /**
     * Delay in milliseconds before each fallback check: the Android engine can start no sooner
     * than five seconds after start or after a NotAvailable report from the nav filter engine.
     */
    private final long timeoutMs = 5_000;
    /**
     * Holds the two listener subscriptions made by start, so that stop can unsubscribe them.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Set by start and cleared by stop; a fallback check that fires after stop sees false and
     * leaves the Android engine alone.
     */
    private boolean running;
    // True while the nav filter engine delivers updates and the Android engine is stopped.
    private boolean androidSuspended;
    private boolean ready;

    public HybridPositioningEngine(
        @NotNull PositioningProvider navFilterPositioningEngine,
        @NotNull PositioningProvider androidPositioningEngine,
        @NotNull MainThreadHandler mainThreadHandler
    ) {
        super(mainThreadHandler);

        Intrinsics.checkParameterIsNotNull(navFilterPositioningEngine, "navFilterPositioningEngine");
        Intrinsics.checkParameterIsNotNull(androidPositioningEngine, "androidPositioningEngine");
        Intrinsics.checkParameterIsNotNull(mainThreadHandler, "mainThreadHandler");

        this.navFilterEngine = navFilterPositioningEngine;
        this.androidEngine = androidPositioningEngine;
    }

    @Nullable
    @Override
    public Integer getFloorNr(@NotNull FloorId floorId) {
        Intrinsics.checkParameterIsNotNull(floorId, "floorId");
        return navFilterEngine.getFloorNr(floorId);
    }

    @Override
    public boolean isLocating() {
        return ready;
    }

    @Override
    public void start() {
        running = true;
        // Reset so that, if the fallback later starts the Android engine, its listener's updates
        // are the ones forwarded.
        androidSuspended = false;
        List<Subscription> subscriptionList = subscriptions;
        // Subscribing before navFilterEngine.start lets any update emitted during start reach the
        // listener.
        Subscription subscription = navFilterEngine.addListener(navFilterListener);
        Intrinsics.checkExpressionValueIsNotNull(subscription, "navFilterPositioningEngi…ositioningEngineListener)");
        subscriptionList.add(subscription);
        subscriptionList = subscriptions;
        subscription = androidEngine.addListener(androidListener);
        Intrinsics.checkExpressionValueIsNotNull(subscription, "androidPositioningEngine…ositioningEngineListener)");
        subscriptionList.add(subscription);
        // Only the nav filter engine starts here; the Android engine waits for the fallback check
        // below.
        navFilterEngine.start();
        this.scheduleAndroidResume();
    }

    @Override
    public void stop() {
        running = false;
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Cleared, so that the list does not grow by two on every start and stop.
        subscriptions.clear();

        navFilterEngine.stop();
        // Both engines are stopped, whether or not the Android engine was ever started or is
        // currently suspended.
        androidEngine.stop();
    }

    @Override
    public void resume() {
        // Unlike start, resume and pause go to both engines regardless of which one is active.
        navFilterEngine.resume();
        androidEngine.resume();
    }

    @Override
    public void pause() {
        navFilterEngine.pause();
        androidEngine.pause();
    }

    @Nullable
    @Override
    public BuildingMap getRegistry() {
        return navFilterEngine.getRegistry();
    }

    @Override
    public void release() {
        navFilterEngine.release();
        androidEngine.release();
    }

    // Restarts the Android engine if the nav filter engine is still unavailable after the timeout.
    private void scheduleAndroidResume() {

        // Local task type so that the check can go through MainThreadHandler.postDelayed, which
        // takes a Function0; invoke returns Unit.INSTANCE, which passes ActionRunnable's not-null
        // check.
        class FallbackCheckTask extends Lambda implements Function0  {
            FallbackCheckTask() {
                super(0);
            }

            @Override
            public Object invoke() {

                runFallbackCheck();
                return Unit.INSTANCE;

            }


            public final void runFallbackCheck() {

                // Both conditions are read when the task runs, not when it was scheduled. Example:
                // start at 0 s, the nav filter engine reports Available at 2 s, and the check at 5
                // s sees Available and leaves the Android engine stopped.
                if (running && navFilterEngine.getLastLocationAvailability() == LocationAvailability.NotAvailable) {
                  // Cleared before the Android engine starts, so its listener forwards from the
                  // first update and the nav filter listener's callbacks are dropped.
                  androidSuspended = false;
                  androidEngine.start();
                }

            };

        }


        // Each call posts its own check. Repeated NotAvailable reports therefore queue several
        // checks, and each one that still sees NotAvailable calls androidEngine.start.
        getMainThreadHandler().postDelayed(this.timeoutMs, new FallbackCheckTask());
    }

    private void suspendAndroid() {
        // Guard keeps the switch to one per suspension: repeated non-NotAvailable reports stop the
        // Android engine and re-dispatch source and availability only the first time.
        if (androidSuspended) {
            return;
        }
        androidEngine.stop();
        androidSuspended = true;

        // After the switch, the nav filter engine's current source and availability are
        // dispatched, replacing what subscribers last got from the Android engine; a null source
        // is skipped.
        LocationSource source = navFilterEngine.getLocationSource();
        if (source != null) {
            dispatchLocationSource(source);
        }

        LocationAvailability lastLocationAvailability = navFilterEngine.getLastLocationAvailability();
        Intrinsics.checkExpressionValueIsNotNull(lastLocationAvailability, "navFilterPositioningEngi….lastLocationAvailability");
        dispatchAvailability(lastLocationAvailability);
    }

    @NotNull
    private final PositioningApi.Listener navFilterListener = new PositioningApi.Listener() {
        @Override
        public void onLocationUpdated(@NotNull Location location) {
            Intrinsics.checkParameterIsNotNull(location, "location");
            // Each forwarded location is preceded by its source and the engine's last
            // availability, so subscribers receive all three together for every update.
            if (androidSuspended) {
                LocationSource source = location.getSource();

                Intrinsics.checkExpressionValueIsNotNull(source, "location.source");
                dispatchLocationSource(source);
                LocationAvailability lastLocationAvailability = navFilterEngine.getLastLocationAvailability();
                Intrinsics.checkExpressionValueIsNotNull(lastLocationAvailability, "navFilterPositioningEngi….lastLocationAvailability");
                dispatchAvailability(lastLocationAvailability);
                dispatchLocation(location);
            }

        }

        @Override
        public void onHeadingUpdated(@NotNull Heading heading) {
            Intrinsics.checkParameterIsNotNull(heading, "heading");
            if (androidSuspended) {
                dispatchHeading(heading);
            }

        }

        @Override
        public void onLocationSourceUpdated(@NotNull LocationSource locationSource) {
            Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
            if (androidSuspended) {
                dispatchLocationSource(locationSource);
            }

        }

        @Override
        public void onLocationAvailabilityUpdated(@NotNull LocationAvailability locationAvailability) {
            Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
            // This check runs before the switch below. The first non-NotAvailable report arrives
            // while androidSuspended is still false and is not forwarded here; suspendAndroid then
            // dispatches the availability it reads back from the engine.
            if (androidSuspended) {
                dispatchAvailability(locationAvailability);
            }

            // NotAvailable schedules another fallback check, but androidSuspended stays true until
            // that check runs, so nav filter updates are the ones forwarded meanwhile; any other
            // value switches to the nav filter engine.
            if (locationAvailability == LocationAvailability.NotAvailable) {
                scheduleAndroidResume();
            } else {
                suspendAndroid();
            }

        }
    };
    @NotNull
    private final PositioningApi.Listener androidListener = new PositioningApi.Listener() {
        @Override
        public void onLocationUpdated(@NotNull Location location) {
            Intrinsics.checkParameterIsNotNull(location, "location");
            // Gate is the inverse of the nav filter listener's, so the two listeners never forward
            // the same kind of update at the same time.
            if (!androidSuspended) {
                LocationSource source = location.getSource();

                Intrinsics.checkExpressionValueIsNotNull(source, "location.source");
                dispatchLocationSource(source);
                // Availability is read from the Android engine, the active source whenever this
                // branch runs.
                LocationAvailability lastLocationAvailability = androidEngine.getLastLocationAvailability();
                Intrinsics.checkExpressionValueIsNotNull(lastLocationAvailability, "androidPositioningEngine.lastLocationAvailability");
                dispatchAvailability(lastLocationAvailability);
                dispatchLocation(location);
            }

        }

        @Override
        public void onHeadingUpdated(@NotNull Heading heading) {
            Intrinsics.checkParameterIsNotNull(heading, "heading");
            if (!androidSuspended) {
                dispatchHeading(heading);
            }

        }

        @Override
        public void onLocationSourceUpdated(@NotNull LocationSource locationSource) {
            Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
            if (!androidSuspended) {
                dispatchLocationSource(locationSource);
            }

        }

        @Override
        public void onLocationAvailabilityUpdated(@NotNull LocationAvailability locationAvailability) {
            Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
            // Android availability changes never trigger a switch; only reports from the nav
            // filter engine decide which engine is active.
            if (!androidSuspended) {
                dispatchAvailability(locationAvailability);
            }

        }
    };



}
