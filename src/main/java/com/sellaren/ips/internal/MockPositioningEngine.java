/*
 * Feeds scripted positioning events from a MockPositioningProvider into the AbstractPositioningApi
 * dispatch methods. start runs under the instance lock and is guarded by started. It subscribes to
 * the map provider's load failures when one is given, forwarding them to the status listener, then
 * submits playMockEvents to a single-thread executor. That loop fetches an event, sleeps for its
 * delay and posts a task that dispatches it by type on the main-thread handler. stop clears
 * started and drops the failure subscriptions; pause and resume do nothing, and getFloorNr returns
 * null.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.AbstractPositioningApi;
import com.sellaren.ips.internal.obfuscated.BuildingMap;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Lambda;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.Subscription2;
import com.sellaren.ips.internal.obfuscated.Unit;
import com.sellaren.ips.mocking.MockHeadingEvent;
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent;
import com.sellaren.ips.mocking.MockLocationEvent;
import com.sellaren.ips.mocking.MockLocationSourceEvent;
import com.sellaren.ips.mocking.MockPositioningEvent;
import com.sellaren.ips.mocking.MockPositioningProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MockPositioningEngine extends AbstractPositioningApi {

    private final MockPositioningProvider mockProvider;
    private final SellarenIPS.StatusListener statusListener;
    /**
     * Runs playMockEvents off the main thread, so sleeping between events does not block
     * dispatching.
     */
    private final ExecutorService executor;
    /**
     * Load-failure subscriptions added by start and unsubscribed and cleared by stop.
     */
    private final List<Subscription2> subscriptions;
    private final PositioningMapProvider engine;
    private boolean ready;
    /**
     * volatile because the executor thread reads it in the loop while start and stop write it from
     * the calling thread under the lock.
     */
    private volatile boolean started;

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Nullable
    @Override
    public Integer getFloorNr(@NotNull FloorId floorId) {
        Intrinsics.checkParameterIsNotNull(floorId, "floorId");
        return null;
    }

    @Nullable
    @Override
    public BuildingMap getRegistry() {

        // Null when the constructor got no PositioningMapProvider.
        return this.engine != null?this.engine.getPositioningMap():null;
    }



    public MockPositioningEngine(@NotNull MockPositioningProvider mockPositioningProvider, @NotNull SellarenIPS.StatusListener statusListener, @NotNull MainThreadHandler mainThreadHandler, @Nullable PositioningMapProvider positioningMapProvider) {

        super(mainThreadHandler);

        Intrinsics.checkParameterIsNotNull(mockPositioningProvider, "mockPositioningProvider");
        Intrinsics.checkParameterIsNotNull(statusListener, "statusListener");
        Intrinsics.checkParameterIsNotNull(mainThreadHandler, "mainThreadHandler");

        this.mockProvider = mockPositioningProvider;
        this.statusListener = statusListener;
        this.executor = Executors.newSingleThreadExecutor();
        this.subscriptions = new ArrayList<>();
        this.engine = positioningMapProvider;
        // The map provider is subscribed once at construction, independently of start and stop.
        PositioningMapProvider provider = this.engine;
        if (provider != null) {
            provider.subscribe();
        }

    }

    @Override
    public boolean isLocating() {
        return this.ready;
    }

    @Override
    public void start() {
        synchronized(this) {
            // A second start while already started does nothing, so it adds no extra subscription
            // or playback task.
            if(!started) {
                started = true;
                if(this.engine != null) {
                    Subscription2 subscription = this.engine.getLoadFailures().subscribe((Consumer)(new Consumer<SellarenIPSError>() {
                        @Override
                        public final void accept(SellarenIPSError error) {
                            statusListener.onError(error);
                        }
                    }));
                    Intrinsics.checkExpressionValueIsNotNull(subscription, "loadFailures.subscribe {\u2026onError(it)\n            }");
                    this.subscriptions.add(subscription);
                }

                // Playback runs on the executor, so start returns without waiting for any event.
                this.executor.submit((Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        playMockEvents();

                    }
                }));
            }

        }
    }

    // Replays the mock events on the executor thread until stopped, dispatching each on the main thread.
    private final void playMockEvents() {
        try {
            while(this.started) {
                // One event per iteration; playback ends only when started is false at the loop
                // check or when a throwable escapes.
                MockPositioningEvent event = mockProvider.yieldNextMockPositioningEvent();
                Intrinsics.checkExpressionValueIsNotNull(event, "mockPositioningProvider.…extMockPositioningEvent()");
                // The delay comes before posting. Example: with getDelayMs() of 200, the event is
                // posted about 200 ms after the previous one was posted, plus the time spent
                // fetching it.
                Thread.sleep(event.getDelayMs());

                // The local class captures this iteration's effectively final event, so each
                // posted task dispatches exactly the event fetched in its own iteration.
                final class MockEventTask extends Lambda implements Function0 {
                    MockEventTask() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        dispatchEvent();
                        return Unit.INSTANCE;
                    }

                    public final void dispatchEvent() {
                        // Events of any other type match no branch and are dropped without
                        // dispatch.
                        if (event instanceof MockLocationEvent) {
                            Location location = ((MockLocationEvent) event).getLocation();
                            Intrinsics.checkExpressionValueIsNotNull(location, "event.location");
                            dispatchLocation(location);
                        } else if (event instanceof MockHeadingEvent) {
                            Heading heading = ((MockHeadingEvent) event).getHeading();
                            Intrinsics.checkExpressionValueIsNotNull(heading, "event.heading");
                            dispatchHeading(heading);
                        } else if (event instanceof MockLocationAvailabilityEvent) {
                            LocationAvailability locationAvailability = ((MockLocationAvailabilityEvent) event)
                                    .getLocationAvailability();
                            Intrinsics.checkExpressionValueIsNotNull(locationAvailability, "event.locationAvailability");
                            dispatchAvailability(locationAvailability);
                        } else if (event instanceof MockLocationSourceEvent) {
                            LocationSource locationSource = ((MockLocationSourceEvent) event).getLocationSource();
                            Intrinsics.checkExpressionValueIsNotNull(locationSource, "event.locationSource");
                            dispatchLocationSource(locationSource);
                        }
                    }
                }

                // Dispatching goes through the main-thread handler rather than the executor
                // thread, so listeners are called on the handler's thread.
                getMainThreadHandler().postToFront(new MockEventTask());

            }
        } catch (Throwable thrown) {
            // Any throwable, including InterruptedException from sleep, is rethrown unchecked and
            // ends this playback task. On the executor it is held in the Future returned by
            // submit, which start does not keep.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void stop() {
        synchronized(this) {
            // Clearing the flag ends the loop at its next check; an event whose delay is already
            // being slept still gets posted.
            this.started = false;
            for (Subscription2 subscription : subscriptions) {
                subscription.unsubscribe();
            }

            // Cleared so that a later start adds a fresh subscription instead of keeping
            // unsubscribed ones.
            this.subscriptions.clear();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no cast check happens and the original throwable
        // propagates; the declared RuntimeException return only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }




}
