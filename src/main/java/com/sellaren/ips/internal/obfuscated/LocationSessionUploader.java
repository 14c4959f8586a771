/*
 * Runs a device session that uploads buffered locations. start launches a thread that retries
 * opening the session every 10 seconds; on success, a sender thread drains the LocationBuffer in
 * batches while a timer refreshes the session. stop raises the stopped flag, advances the
 * generation so the old sender leaves, clears the buffer and starts a thread that retries ending
 * the session until it succeeds. onLocation and onStep feed the buffer while sending is enabled,
 * and the session id, flags and buffer are shared between the caller's thread and these workers.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public class LocationSessionUploader implements LocationSink {
    private final NetworkStatusHelper networkStatusHelper;
    /**
     * Keeps stop and a late session start from both launching an end sender for one session.
     */
    private boolean endScheduled;
    /** Set by stop: a session start still being retried gives up, so no session opens after stop. */
    private boolean stopped;
    /**
     * Set when the server asks for location logging; it keeps the sender looping even while the
     * buffer is empty.
     */
    private boolean finishing;
    /** Advanced by stop, so a sender thread from an earlier session leaves its loop. */
    private int generation;
    private LocationBuffer locationBuffer;
    private String apiKey;
    private String deviceSessionId = null;
    /**
     * Cleared by stopSending when the server does not want locations; onLocation and onStep then
     * drop their input, and no sender starts.
     */
    private boolean sendingEnabled = true;
    private Filter refreshTimer = null;
    private UsageInfo usageInfo;

    /**
     * The constructor starts the thread, so creating the object is enough; the thread retries the
     * end request every 10 seconds and exits only when one succeeds.
     */
    private class EndLocationSender implements Runnable {
        public EndLocationSender() {
            new Thread(this, "SendEndLocation Thread").start();
        }

        @Override
        public void run() {
            while (!LocationSessionUploader.this.endSession()) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private class LocationSender implements Runnable {
        private LocationBuffer buffer;
        /**
         * Captured at creation and compared with the outer counter on each pass of the loop.
         */
        private final int generation;

        public LocationSender(LocationBuffer locationBuffer) {
            this.buffer = locationBuffer;
            this.generation = LocationSessionUploader.this.generation;
            new Thread(this, "SendLocation Thread").start();
        }

        @Override
        public void run() {
            // Runs while its session is current and finishing is set or records remain. stop
            // advances generation and clears both, so the thread exits.
            while (this.generation == LocationSessionUploader.this.generation && (LocationSessionUploader.this.finishing || this.buffer.size() > 0)) {
                // Blocks while the buffer is empty; the clear in stop wakes it with an empty
                // batch.
                List<LocationRecord> batch = this.buffer.takeBatch();
                // An empty batch or a failed upload, including one refused for lack of a session
                // id or network, waits 10 seconds before the loop checks again.
                if (batch.size() <= 0 || !LocationSessionUploader.this.uploadBatch(batch)) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                } else {
                    // takeBatch copied from the front and new records are appended at the back, so
                    // dropping batch.size() records from the front removes the uploaded ones.
                    this.buffer.discardOldest(batch.size());
                }
            }
        }
    }

    private class UsageInfoSender implements Runnable {
        private UsageInfo usageInfo;

        public UsageInfoSender(UsageInfo info) {
            this.usageInfo = info;
            new Thread(this, "UsageInfo thread").start();
        }

        @Override
        public void run() {
            // Stops retrying once stop has been called or a session has opened.
            while (!LocationSessionUploader.this.stopped && !LocationSessionUploader.this.sendUsageInfo(this.usageInfo)) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public LocationSessionUploader(UsageInfo usageInfo, WebLoggerSettings settings, NetworkStatusHelper networkStatusHelper, String apiKey) {
        this.usageInfo = usageInfo;
        this.networkStatusHelper = networkStatusHelper;
        this.locationBuffer = new LocationBuffer(settings);
        this.apiKey = apiKey;
    }

    private boolean sendUsageInfo(UsageInfo info) {
        boolean success = false;
        if (!isNetworkAvailable()) {
            return false;
        }
        // prepare runs before the timestamp is read, and the server must echo that timestamp as
        // the checksum for the start to count. On a mismatch success stays false and no session id
        // is stored, so UsageInfoSender retries.
        info.prepare();
        long timestamp = info.getTimestamp();
        try {
            DeviceSessionInfo sessionInfo = new DeviceSessionClient().startDeviceSession(this.apiKey, info);
            if (sessionInfo != null) {
                success = true;
                if (timestamp != sessionInfo.getChecksum()) {
                    success = false;
                }
                if (success && this.stopped) {
                    // stop ran while the start request was in flight: end this session at once.
                    this.deviceSessionId = sessionInfo.getDeviceSessionId();
                    this.endScheduled = true;
                    new EndLocationSender();
                } else if (success) {
                    this.deviceSessionId = sessionInfo.getDeviceSessionId();
                    if (sessionInfo.isLogLocation()) {
                        this.finishing = true;
                        // The server's location interval becomes the buffer's base minimum
                        // interval.
                        this.locationBuffer.setMinInterval(sessionInfo.getLocUpdateInterval());
                    } else {
                        stopSending();
                    }
                    if (this.sendingEnabled) {
                        new LocationSender(this.locationBuffer);
                    }
                    // A refresh timer is scheduled whether or not location sending stays enabled.
                    scheduleRefresh();
                }
            }
        } catch (Exception e) {
        }
        // Any exception leaves success as it was, and the retry loop acts on that value.
        return success;
    }

    // The label only names the request; it is not sent.
    private boolean sendDeviceSessionCommand(String pathEnding, String label) {
        if (!isNetworkAvailable()) {
            return false;
        }
        Boolean sent = Boolean.valueOf(false);
        try {
            sent = Boolean.valueOf(new DeviceSessionClient().sendDeviceSession(this.apiKey, this.usageInfo.getUsedMapInfo().getMapInfo().getMapId(), pathEnding));
        } catch (Exception e) {
        }
        return sent.booleanValue();
    }

    private boolean uploadBatch(List<LocationRecord> list) {
        boolean uploaded;
        // Without a session nothing can be uploaded, so the sender sleeps and tries again.
        if (this.deviceSessionId == null) {
            return false;
        }
        if (!isNetworkAvailable()) {
            return false;
        }
        // Stamped with the device time at sending, which is separate from each record's own
        // dataTime.
        LocationListRequest locationListRequest = new LocationListRequest(this.deviceSessionId, MathUtils.currentTime(), list);
        try {
            uploaded = new LocationUploader().uploadLocations(this.apiKey, this.usageInfo.getUsedMapInfo().getMapInfo().getMapId(), locationListRequest);
        } catch (Exception e) {
            uploaded = false;
        }
        return uploaded;
    }

    private boolean isNetworkAvailable() {
        return this.networkStatusHelper.isConnected();
    }

    private void stopSending() {
        this.sendingEnabled = false;
        this.finishing = false;
        this.locationBuffer.removeEmpty();
    }

    private void scheduleRefresh() {
        // Cancelling first leaves at most one refresh timer running.
        cancelRefresh();
        this.refreshTimer = new RecurringWaitTimer(3600.0d);
        this.refreshTimer.start(new Function0() {
            @Override
            public Object invoke() {
                refreshSession();
                return null;
            }
        });
    }

    private void cancelRefresh() {
        Filter timer = this.refreshTimer;
        if (timer != null) {
            timer.stop();
            this.refreshTimer = null;
        }
    }

    private void refreshSession() {
        // The command carries the session id as it was when the refresh started.
        String command = "refresh?deviceSessionId=" + this.deviceSessionId;
        int attempt = 0;
        // Up to five tries with a 10-second sleep after each failure, so a refresh that keeps
        // failing takes about 50 seconds; the loop also ends if the session id becomes null.
        while (attempt < 5 && this.deviceSessionId != null && !sendDeviceSessionCommand(command, "sendRefreshDeviceSession")) {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
            attempt++;
        }
    }

    private boolean endSession() {
        return sendDeviceSessionCommand("end?deviceSessionId=" + this.deviceSessionId, "sendEndDeviceSession");
    }

    @Override
    public void onStep() {
        if (this.sendingEnabled) {
            this.locationBuffer.incrementSteps();
        }
    }

    @Override
    public void onLocation(Coordinate coordinate, double uncertaintyRadius, double heading, LocationStatus locationStatus, NavFilterStatus navFilterStatus, AppState appState) {
        if (this.sendingEnabled) {
            this.locationBuffer.addLocation(coordinate, uncertaintyRadius, heading, locationStatus, navFilterStatus, appState);
        }
    }

    @Override
    public void start() {
        this.endScheduled = false;
        this.stopped = false;
        new UsageInfoSender(this.usageInfo);
    }

    @Override
    public void stop() {
        // Set first, so a session start still in flight sees it and ends that session itself.
        this.stopped = true;
        this.generation++;
        this.finishing = false;
        // Drops unsent records and wakes a sender waiting in takeBatch, so it can see the new
        // generation and exit.
        this.locationBuffer.clear();
        // An end is sent only for an opened session and only once; endScheduled also covers the
        // case where sendUsageInfo has already ended it.
        if (this.deviceSessionId != null && !this.endScheduled) {
            this.endScheduled = true;
            new EndLocationSender();
        }
        cancelRefresh();
    }
}
