/*
 * Holds location records between the code that reports positions and a sender thread that uploads
 * them, and every method that touches the list is synchronized on the buffer. addLocation thins
 * incoming positions by status, time and distance and notifies a waiter. takeBatch waits for
 * records and copies up to 25 from the front, and they stay until discardOldest removes them after
 * an upload. When the list reaches 4000, collapsePairs halves it and the minimum interval doubles
 * until the list is back to 25 or fewer.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LocationBuffer {
    /**
     * Multiplies minIntervalMs; it is doubled on each collapse and reset to 1 once 25 or fewer
     * records remain.
     */
    private int backoffMultiplier;
    private Coordinate lastLocation;
    private long lastRecordTime;
    private int minIntervalMs;
    private ArrayList<LocationRecord> records;
    private WebLoggerSettings settings;
    /**
     * Steps counted since the last stored record; the count is saved in the next record and then
     * reset.
     */
    private int stepCount;

    public LocationBuffer(WebLoggerSettings settings) {
        this.backoffMultiplier = 1;
        this.minIntervalMs = 2000;
        this.lastRecordTime = MathUtils.currentTime();
        this.lastLocation = null;
        this.stepCount = 0;
        this.settings = settings;
        this.records = new ArrayList<>();
    }

    // Records a location only if it is confirmed (or logging is forced), enough time has passed and it moved far enough.
    public synchronized void addLocation(Coordinate coordinate, double uncertaintyRadius, double heading, LocationStatus locationStatus, NavFilterStatus navFilterStatus, AppState appState) {
        if (this.records.size() <= 25) {
            this.backoffMultiplier = 1;
        }
        long currentTime = MathUtils.currentTime();
        long elapsed = currentTime - this.lastRecordTime;
        // With no previous location the distance is Double.MAX_VALUE, so the first location always
        // passes the distance test.
        double distanceBetween = this.lastLocation != null ? GeoRef.distanceBetween(coordinate, this.lastLocation) : Double.MAX_VALUE;
        // Example: with the default 2000 ms and a multiplier of 2 after one collapse, a new record
        // needs at least 4000 ms since the last one and a distance above 2.0 from it.
        if ((locationStatus.equals(LocationStatus.CONFIRMED) || this.settings.isLocationLogging()) && elapsed >= ((long) (this.minIntervalMs * this.backoffMultiplier)) && distanceBetween > 2.0d) {
            // Collapsing before the add keeps the list near 4000: for example, 4000 records
            // collapse to 2000, and the new one makes 2001.
            if (this.records.size() >= 4000) {
                collapsePairs();
                this.backoffMultiplier *= 2;
            }
            LocationRecord locationRecord = new LocationRecord(Long.valueOf(currentTime), coordinate, Double.valueOf(uncertaintyRadius), Double.valueOf(heading), Integer.valueOf(this.stepCount), appState);
            this.records.add(locationRecord);
            this.lastRecordTime = currentTime;
            this.lastLocation = locationRecord.getLocation();
            this.stepCount = 0;
            // Wakes a sender waiting in takeBatch.
            notify();
        }
    }

    // Drops every second record starting with the newest; removed steps move to the following record or the pending count.
    public synchronized void collapsePairs() {
        int last = this.records.size() - 1;
        int index = last;
        // Needs a non-empty list. The newest record has no follower, so its steps go to the
        // pending count and land in the next stored record.
        this.stepCount += this.records.get(index).getSteps().intValue();
        // Removing from the highest index down keeps the lower indices valid. Example with records
        // 0 to 4: 4 is removed after its steps go to stepCount, 2 gives its steps to 3, and 0
        // gives its steps to 1, leaving the old 1 and 3.
        while (index >= 0) {
            if (index < last) {
                this.records.get(index + 1).addSteps(this.records.get(index).getSteps().intValue());
            }
            this.records.remove(index);
            index -= 2;
        }
    }

    public synchronized List<LocationRecord> takeBatch() {
        ArrayList<LocationRecord> batch;
        // There is a single wait, so after a notify from addLocation or clear the batch holds
        // whatever is present, which may be nothing. An interrupt also gives an empty list.
        if (this.records.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                return Collections.emptyList();
            }
        }
        // Records are copied, not removed; discardOldest takes them off after a successful upload.
        int count = this.records.size() < 25 ? this.records.size() : 25;
        batch = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            batch.add(this.records.get(i));
        }
        return batch;
    }

    public synchronized void discardOldest(int count) {
        for (int i = 0; i < count; i++) {
            // Asking for more records than are stored just empties the list.
            if (!this.records.isEmpty()) {
                this.records.remove(0);
            }
        }
    }

    public void setMinInterval(int minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    public synchronized void incrementSteps() {
        this.stepCount++;
    }

    public synchronized int size() {
        return this.records.size();
    }

    public synchronized void removeEmpty() {
        Iterator<LocationRecord> it = this.records.iterator();
        while (it.hasNext()) {
            // Records made by addLocation start with an empty wifi list, so they are removed here
            // unless something has filled it.
            if (it.next().getWifiList().isEmpty()) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        this.records.clear();
        // Wakes a waiting takeBatch, which then returns an empty batch.
        notify();
    }
}
