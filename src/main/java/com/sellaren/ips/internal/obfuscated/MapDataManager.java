/*
 * Keeps local map data current for a fixed list of map keys, downloading pending keys on a single
 * daemon thread and recording the resulting version for each key. start subscribes to network
 * status changes and schedules a download loop. The loop takes the pending key with the shortest
 * remaining delay, sleeps until it is due, then loads it through MapLoader. Success removes the
 * key from pendingKeys and stores its version, which may publish an update event; an error sets a
 * backoff retry and may publish a failure event. A recurring timer re-adds every key, and stop
 * clears running so the loop exits at its next check.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downloads and stores updates of map data for the configured map keys.
 */
public final class MapDataManager implements MapManager {
    private final String apiKey;
    private final List<String> mapKeys;
    /**
     * Insertion-ordered map from map key to last known version, synchronized because the download
     * thread writes it while other threads read it or invalidate removes from it.
     */
    private final Map<String, String> loadedVersions;
    @NotNull
    private final Map<String, String> versions;
    /**
     * Emits a fresh placeholder object whenever a version is first recorded or updated.
     * Subscribers learn only that something changed and must read getVersions for details.
     */
    private final Subject<Object> versionUpdateSubject;
    @NotNull
    private final Observable<Object> versionUpdates;
    private final Subject<MapEvent> loadFailureSubject;
    @NotNull
    private final Observable<MapEvent> loadFailures;
    private final NetworkStatusHelper networkStatusHelper;
    private final MapFileStore mapHandler;
    /**
     * Keys still waiting for a download or retry. A copy-on-write list lets the download thread
     * scan it while other threads add or remove entries. MapKeyRetry equality ignores retry state,
     * so remove and addIfAbsent match on the api key and map key.
     */
    private final CopyOnWriteArrayList<MapKeyRetry> pendingKeys;
    private final ScheduledExecutorService scheduler;
    /**
     * Latest submitted download loop. cancel(true) interrupts its sleep, which makes that loop
     * return.
     */
    private Future<?> pendingTask;
    private Subscription2 subscription;
    /**
     * Volatile because stop writes it on a caller thread while downloadLoop reads it on the
     * scheduler thread.
     */
    private volatile boolean running;
    private Filter recurringWaitTimer;
    /**
     * Set when start runs; refreshIfDue uses it to tell whether a network change came within 500
     * ms of starting.
     */
    private long lastChecked;

    /**
     * Creates a new map data manager.
     *
     * @param apiKey              API key passed along with each map download.
     * @param mapKeys             Map keys to download map data for.
     * @param networkStatusHelper Object to query network status from.
     * @param mapHandler          Stores and looks up downloaded map files.
     * @param recurringWaitTimer  timer used to retry map downloads
     */
    public MapDataManager(@NotNull String apiKey, @NotNull List<String> mapKeys,
            @NotNull NetworkStatusHelper networkStatusHelper, @NotNull MapFileStore mapHandler,
            @NotNull Filter recurringWaitTimer) {
        this.apiKey = apiKey;
        this.mapKeys = mapKeys;
        this.networkStatusHelper = networkStatusHelper;
        this.mapHandler = mapHandler;
        this.recurringWaitTimer = recurringWaitTimer;

        loadedVersions = Collections.synchronizedMap(new LinkedHashMap<>());
        versions = loadedVersions;

        versionUpdateSubject = Subject.create();
        versionUpdates = versionUpdateSubject;

        loadFailureSubject = Subject.create();
        loadFailures = loadFailureSubject;
        // Every configured key starts pending with retryAt 0, so its remaining delay is 0 and the
        // first loop downloads it at once.
        pendingKeys = new CopyOnWriteArrayList<>(mapKeys.stream()
                .map(k -> new MapKeyRetry(apiKey, k))
                .collect(Collectors.toList()));

        // One daemon thread runs the submitted loops in order, so a new loop starts only after the
        // previous one returns, and the thread does not keep the JVM alive.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static final Companion COMPANION = new Companion(null);

    /**
     * An Updated result stores its version and always announces it. Cached and Current results go
     * through storeLoadedVersion, which announces only the first version seen for a key. Other
     * Success subtypes change nothing and leave the key in pendingKeys.
     */
    private void handleResult(FetchResult.Success result,
            MapKeyRetry retry) {
        if (result instanceof FetchResult.Success.Updated) {
            pendingKeys.remove(retry);
            loadedVersions.put(retry.getMapKey(), ((FetchResult.Success.Updated) result).getVersion());
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getVerbose();
            // Logs only when the level reaches the minimum and the minimum is not 0, so a minimum
            // of 0 turns this logging off.
            if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                diagnostics.getLogger().log(level, diagnostics.getTag(),
                        "Version updated for mapKey = " + retry.getMapKey());
            }

            notifyVersionUpdated();
            return;
        }

        String version;
        if (result instanceof FetchResult.Success.Cached) {
            version = ((FetchResult.Success.Cached) result).getVersion();
        } else if (result instanceof FetchResult.Success.Current) {
            version = ((FetchResult.Success.Current) result).getVersion();
        } else {
            return;
        }

        storeLoadedVersion(retry, version);
    }

    /**
     * Reports that a key could not load because there is no network and no stored file. If a
     * subscriber throws, the error is logged and then passed to onError on the same subject.
     */
    private void publishLoadFailure(MapKeyRetry retry) {
        try {
            loadFailureSubject.onNext(new MapEvent.NoInternet(retry.getMapKey()));
        } catch (Exception e1) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getError();
            if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                diagnostics.getLogger().log(level, diagnostics.getTag(),
                        "Network is unavailable. Could not propagate loadFailures");
            }
            loadFailureSubject.onError(e1);
        }
    }

    private void publishDownloadError(MapKeyRetry retry, Exception e1) {
        // Errors tagged as not connected to the network publish no Failed event; every other
        // exception does.
        if ((e1 instanceof LogRequest) && ((LogRequest) e1)
                .getEventId() == LogEventId.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK) {
            return;
        }
        loadFailureSubject.onNext(new MapEvent.Failed(retry.getMapKey(), e1));
    }

    /**
     * Reads the previous version before overwriting it, so an event goes out only when the key had
     * no version. A changed Cached or Current version is stored without an event.
     */
    private void storeLoadedVersion(MapKeyRetry retry, String version) {
        pendingKeys.remove(retry);
        String storedVersion = loadedVersions.get(retry.getMapKey());
        loadedVersions.put(retry.getMapKey(), version);

        if (storedVersion == null) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getVerbose();
            if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                diagnostics.getLogger().log(level, diagnostics.getTag(),
                        "Loading existing version of mapKey = " + retry.getMapKey());
            }

            notifyVersionUpdated();
        }
    }

    /**
     * Static entry points that the subscriber and the scheduled lambdas in this class use to reach
     * private methods.
     */
    public static void forwardRefresh(MapDataManager manager, boolean forceRefresh) {
        manager.refreshIfDue(forceRefresh);
    }

    public static void runLoop(MapDataManager manager) {
        manager.downloadLoop();
    }

    public static void forwardRequeue(MapDataManager manager) {
        manager.requeueAllKeys();
    }

    /**
     * Returns true only for Interrupted, which makes downloadLoop stop with the key still pending.
     * Errored sets a backoff retry, publishes the error and returns false, so the loop moves on to
     * the next due key. Any other Failure subtype returns false without touching the key's retry
     * time.
     */
    private boolean handleDownloadFailure(FetchResult.Failure result,
            MapKeyRetry retry) {
        if (result instanceof FetchResult.Failure.Errored) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getWarning();
            if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                diagnostics.getLogger().log(level, diagnostics.getTag(),
                        "Failed to download map data for map key: " + retry.getMapKey() + ".");
            }

            // The retry time is set before publishing, so the key's new delay is already in place
            // when subscribers hear of the failure.
            retry.scheduleRetry();
            this.publishDownloadError(retry,
                    ((FetchResult.Failure.Errored) result).getException());
            return false;
        }
        if (result instanceof FetchResult.Failure.Interrupted) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getWarning();
            if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                diagnostics.getLogger().log(level, diagnostics.getTag(),
                        "Failed to download map data for map key: "
                        + retry.getMapKey() + ", will interrupt the attempts "
                        + ((FetchResult.Failure.Interrupted) result).getReason());
            }
            return true;
        }
        return false;
    }

    private void refreshIfDue(boolean forceRefresh) {
        // A false status, meaning disconnected, does nothing.
        if (!forceRefresh) {
            return;
        }

        // Started at 10,000 ms, a change at 10,300 ms is 300 ms later, under 500, and goes through
        // MapManager.DefaultImpls.refresh; a change at 10,600 ms calls refresh(true), which always
        // schedules a new loop.
        if (System.currentTimeMillis() - lastChecked < 500L) {
            MapManager.DefaultImpls.refresh(this, false, 1, null);
        } else {
            this.refresh(true);
        }
    }

    private void scheduleRefresh() {
        // Does nothing when no key is pending, so start with an empty key list launches no loop
        // and no timer.
        if (!CollectionsKt.any(pendingKeys)) {
            return;
        }

        if (pendingTask != null) {
            // Cancelling interrupts a sleeping loop so it returns, and the single-thread scheduler
            // then runs the new loop, which re-reads pendingKeys.
            pendingTask.cancel(true);
        }

        pendingTask = scheduler.submit(() -> runLoop(MapDataManager.this));
        // The timer callback re-adds every configured key and starts another loop.
        recurringWaitTimer.start(() -> {
            forwardRequeue(MapDataManager.this);
            return kotlin.Unit.INSTANCE;
        });
    }

    private void requeueAllKeys() {
        for (String key : mapKeys) {
            // addIfAbsent keeps one entry per key. Keys still pending keep their retry state,
            // while keys that already loaded return with no delay and are fetched again.
            pendingKeys.addIfAbsent(new MapKeyRetry(apiKey, key));
        }
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        // Runs on the scheduler, after any loop that is still in progress has ended.
        pendingTask = scheduler.submit(() -> runLoop(MapDataManager.this));
    }

    /**
     * Each pass picks the pending key with the smallest remaining delay, so with keys due in 0 ms
     * and 10,000 ms the first goes first. Successful downloads remove keys, so the loop ends once
     * pendingKeys is empty, when running turns false, or on one of the early returns below.
     */
    private void downloadLoop() {
        while (running) {
            MapKeyRetry retry = pendingKeys.stream().min(Comparator.comparingLong(MapKeyRetry::getRemainingDelay)).orElse(null);
            if (retry != null) {
                try {
                    // Waits 0 ms for a key with no retry state. An interrupt comes from
                    // pendingTask.cancel(true) and ends this loop, leaving any replacement loop to
                    // carry on.
                    Thread.sleep(retry.getRemainingDelay());
                } catch (InterruptedException e1) {
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    int level = diagnostics.getLevels().getWarning();
                    if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                        diagnostics.getLogger().log(level, diagnostics.getTag(),
                                "Interrupted while waiting for to tryDownloadLatestMap for map key: " + retry.getMapKey() + ", " + e1);
                    }
                    return;
                }
                // Without a network, a key that already has a stored file is still attempted. A
                // key without one publishes NoInternet and ends the loop until a refresh or the
                // timer starts another.
                if (!networkStatusHelper.isConnected() && !this.isDownloaded(retry.getMapKey())) {
                    publishLoadFailure(retry);
                    return;
                }

                // The callback passed to load reports whether a local file exists for this key;
                // the kind of result then decides which handler runs.
                FetchResult result = MapLoader.COMPANION
                        .load(retry.getMapKey(), retry.getApiKey(), mapHandler,
                                (Function1) (it -> MapDataManager.this.isDownloaded(retry.getMapKey())));
                if (result instanceof FetchResult.Success) {
                    handleResult((FetchResult.Success) result, retry);
                } else if (result instanceof FetchResult.Failure) {
                    if (handleDownloadFailure((FetchResult.Failure) result, retry)) {
                        return;
                    }
                }
            } else {
                return;
            }
        }
    }

    private void notifyVersionUpdated() {
        // Sends a new Object each time, so every emission is a distinct instance even though it
        // carries no data.
        versionUpdateSubject.onNext(new Object());
    }

    @Override
    @NotNull
    public Map<String, String> getVersions() {
        return versions;
    }

    /**
     * Clears the backoff of every pending key so each becomes due now. A new loop starts only if
     * some key had retry state or the caller forces it: a key that has failed once has retryCount
     * 1, so its clearRetry returns true and a loop is scheduled.
     */
    @Override
    public void refresh(boolean forceDelayedProcessing) {
        // Every pending key has its retry state cleared before checking whether any had one.
        boolean shouldProcess = this.pendingKeys.stream().map(
                MapKeyRetry::clearRetry).collect(Collectors.toList()).stream().anyMatch(Boolean::booleanValue);
        if (shouldProcess || forceDelayedProcessing) {
            scheduleRefresh();
        }
    }

    public boolean isDownloaded(@NotNull String mapKey) {
        // Any exception from the file lookup counts as not downloaded, because getMapFile returns
        // null in that case.
        return getMapFile(mapKey) != null;
    }

    @Override
    @NotNull
    public Observable<Object> getUpdates() {
        return versionUpdates;
    }

    @Override
    @Nullable
    public File getMapFile(@NotNull String mapKey) {
        // Lookup failures are caught and returned as null, so callers cannot tell a missing file
        // from a failed lookup.
        try {
            return mapHandler.getFile(mapKey, MapVersionEntry.MapType.SLNR);
        } catch (Exception e1) {
            return null;
        }
    }

    @Override
    @NotNull
    public Observable<MapEvent> getMapEvents() {
        return this.loadFailures;
    }

    @Override
    public void invalidate(@NotNull String mapKey) {
        // Acts only on keys with a recorded version; other keys are ignored even if they are
        // pending.
        if (!loadedVersions.containsKey(mapKey)) {
            return;
        }

        // Removing the version sends no update event. The next successful download finds no stored
        // version and announces itself, through either the Updated path or storeLoadedVersion.
        this.loadedVersions.remove(mapKey);
        mapHandler.delete(mapKey, MapVersionEntry.MapType.SLNR);
        // The new entry has no retry state, so refresh(true) makes the new loop download it at
        // once.
        this.pendingKeys.add(new MapKeyRetry(apiKey, mapKey));
        this.refresh(true);
    }

    @Override
    public void start() {
        // The check and set are synchronized, so only one of several concurrent calls goes on to
        // subscribe and schedule; later calls return until stop clears running.
        synchronized (this) {
            if (this.running) {
                return;
            }
            this.running = true;
        }

        // Each network status change is forwarded to refreshIfDue, which ignores disconnects.
        this.subscription = networkStatusHelper.getNetworkStatusChanges()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        MapDataManager.forwardRefresh(MapDataManager.this, it.booleanValue());
                    }
                });
        this.lastChecked = System.currentTimeMillis();
        this.scheduleRefresh();
    }

    @Override
    public void stop() {
        // Clearing running makes the loop exit at its next check. pendingTask is not cancelled, so
        // a sleep in progress runs to its end. The scheduler thread stays alive and start can be
        // called again, which subscribes anew.
        synchronized (this) {
            this.running = false;
            this.recurringWaitTimer.stop();

            if (this.subscription != null) {
                this.subscription.unsubscribe();
            }
        }
    }

    /**
     * Represents key to fetch map data for and corresponding retry information.
     */
    public final class MapKeyRetry {
        @NotNull
        private final String apiKey;
        @NotNull
        private final String mapKey;
        /**
         * Wall-clock time in ms when the next attempt is due. 0 means no retry is set, and
         * getRemainingDelay turns it into no wait.
         */
        private long retryAt;
        /**
         * Number of failures since the last clearRetry; scheduleRetry uses it to choose the delay.
         */
        private int retryCount;

        public MapKeyRetry(@NotNull String apiKey, @NotNull String mapKey) {
            this.apiKey = apiKey;
            this.mapKey = mapKey;
        }

        /**
         * Schedules the next retry for the current map key with a growing delay and no jitter; the
         * delay can be cleared by calling clearRetry. The fifth retry waits 60 seconds, every other
         * retry after the third waits 30 minutes.
         */
        public final void scheduleRetry() {
            synchronized (this) {
                int delay;
                this.retryCount = this.retryCount + 1;
                // The count is raised before the switch, so the first failure waits 0 ms, the
                // second 1 s, the third 10 s, the fourth 30 min, the fifth 60 s and each later one
                // 30 min.
                switch (this.retryCount) {
                    case 0:
                        delay = 0;
                        break;
                    case 1:
                        delay = 0;
                        break;
                    case 2:
                        delay = 1000;
                        break;
                    case 3:
                        delay = 10000;
                        break;
                    case 5:
                        delay = 60000;
                        break;
                    default:
                        delay = 1800000;
                        break;
                }
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                int level = diagnostics.getLevels().getVerbose();
                if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                    diagnostics.getLogger().log(level, diagnostics.getTag(),
                            "Will retry download of map data for map key " + mapKey + " in " + delay
                                    + " ms");
                }
                // Stored as an absolute time: a third failure at 5,000 ms gives retryAt 15,000,
                // and getRemainingDelay counts down from 10,000 to 0.
                this.retryAt = System.currentTimeMillis() + ((long) delay);
            }
        }

        /**
         * Clear retry information
         *
         * @return true if there was any retry information, otherwise - false
         */
        public final boolean clearRetry() {
            synchronized (this) {
                // Returns false only for an entry that has never failed or was already cleared.
                // After one failure, retryAt holds a past timestamp and retryCount is 1.
                if (this.retryAt == 0 && this.retryCount == 0) {
                    return false;
                }
                this.retryAt = 0;
                this.retryCount = 0;
                return true;
            }
        }

        public final long getRemainingDelay() {
            // Never negative, so a past due time and a retryAt of 0 both mean the key is due now.
            return Math.max(0, this.retryAt - System.currentTimeMillis());
        }

        @NotNull
        public final String getApiKey() {
            return this.apiKey;
        }

        @NotNull
        public final String getMapKey() {
            return this.mapKey;
        }

        @Override
        public boolean equals(Object other) {
            // Ignores retry state, so a fresh entry for the same keys equals one that is backing
            // off. pendingKeys.remove and addIfAbsent depend on this.
            if (this == other) {
                return true;
            }
            if (!(other instanceof MapKeyRetry)) {
                return false;
            }
            MapKeyRetry that = (MapKeyRetry) other;
            return apiKey.equals(that.apiKey) && mapKey.equals(that.mapKey);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal entries hash alike.
            return 31 * apiKey.hashCode() + mapKey.hashCode();
        }
    }

    /**
     * Holds no state. The public constructor ignores its marker argument, and COMPANION is created
     * by passing null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
