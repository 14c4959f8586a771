package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The BLE scanner of the sensor hub. While started, the scan mode feeds it the advertisements the
 * radio sees; it finds the beacon each comes from (an iBeacon, an Eddystone-UID or a message of
 * this SDK's beacons) and, at the end of each scan window, hands its listeners one BleScan with
 * each beacon seen and its mean RSSI. Advertisements from nothing it knows are dropped, and so are
 * malformed ones. A window in which no beacon was seen gives no scan.
 */
public final class ScannerImpl implements Scanner {
    private static final int AD_SERVICE_UUIDS_16 = 0x03;
    private static final int AD_COMPLETE_LOCAL_NAME = 0x09;
    private static final int AD_SERVICE_DATA_16 = 0x16;
    private static final int AD_MANUFACTURER_DATA = 0xFF;
    /** An Eddystone frame lists its one service UUID, 0xFEAA, as the complete list. */
    private static final ServiceUuid16BitList EDDYSTONE_UUIDS = ServiceUuid16BitList.Companion.parse(new byte[]{0x03, (byte) 0xAA, (byte) 0xFE});

    private final BeaconCache beaconCache;
    private final BluetoothScanner bluetoothScanner;
    private final SellarenRawMessageParser rawMessageParser;
    private final SellarenServiceDataParser serviceDataParser;
    private final List<BleScanListener> listeners = new CopyOnWriteArrayList<>();
    /** The current window: per beacon, the sum of its RSSIs and their number. */
    private final Map<RadioId, double[]> window = new LinkedHashMap<>();
    private final BluetoothScanner.ScanListener deviceListener = new BluetoothScanner.ScanListener() {
        @Override
        public void onDeviceFound(EventMetadata metadata, String address, int deviceType, int rssi, byte[] scanRecord) {
            ScannerImpl.this.onDeviceFound(rssi, scanRecord);
        }
    };
    private ScanMode scanMode;
    private ScheduledExecutorService windowTimer;

    /** The rotating-id keys of the SDK's beacons are those the map-key manager holds, as they come. */
    public ScannerImpl(Context context, BeaconCache beaconCache) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(beaconCache, "beaconCache");
        this.beaconCache = beaconCache;
        this.bluetoothScanner = new BleScanController(context);
        Map<Integer, EncodedKey> keys = MapKeyManager.getInstance(context).getKeys();
        this.rawMessageParser = new SellarenRawMessageParser(keys);
        this.serviceDataParser = new SellarenServiceDataParser(keys);
    }

    @Override
    public void addListener(BleScanListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(BleScanListener listener) {
        this.listeners.remove(listener);
    }

    /** A second start restarts the scan in the new power mode, keeping what the current window has gathered. */
    @Override
    public synchronized void start(ScanConfig scanConfig, ScanMode scanMode, PowerMode powerMode) {
        stopScanning();
        this.scanMode = scanMode;
        scanMode.start(this.bluetoothScanner, scanConfig, powerMode, this.deviceListener);
        long windowMillis = scanConfig.getWindowMillis();
        this.windowTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "BleScanWindow");
            thread.setDaemon(true);
            return thread;
        });
        this.windowTimer.scheduleAtFixedRate(this::endWindow, windowMillis, windowMillis, TimeUnit.MILLISECONDS);
    }

    /** Advertisements seen since the last window ended are dropped. */
    @Override
    public synchronized void stop() {
        stopScanning();
        synchronized (this.window) {
            this.window.clear();
        }
    }

    private void stopScanning() {
        if (this.scanMode != null) {
            this.scanMode.stop(this.bluetoothScanner, this.deviceListener);
            this.windowTimer.shutdownNow();
            this.scanMode = null;
        }
    }

    private void onDeviceFound(int rssi, byte[] scanRecord) {
        RadioId beacon = this.beaconCache.get(scanRecord, this::parseAdvertisement);
        if (beacon == null) {
            return;
        }
        synchronized (this.window) {
            double[] levels = this.window.get(beacon);
            if (levels == null) {
                this.window.put(beacon, new double[]{rssi, 1});
            } else {
                levels[0] += rssi;
                levels[1]++;
            }
        }
    }

    private void endWindow() {
        List<WeightedBarEntry> levels = new ArrayList<>();
        synchronized (this.window) {
            for (Map.Entry<RadioId, double[]> entry : this.window.entrySet()) {
                levels.add(new WeightedBarEntry(entry.getKey(), entry.getValue()[0] / entry.getValue()[1]));
            }
            this.window.clear();
        }
        if (levels.isEmpty()) {
            return;
        }
        BleScan bleScan = new BleScan(levels);
        for (BleScanListener listener : this.listeners) {
            listener.onBleScan(bleScan);
        }
    }

    /**
     * The beacon a scan record (advertising data structures: length, type, data) is from; null for
     * a record with a structure running past its end, or from no beacon known here. An Eddystone
     * frame counts only with Eddystone's service UUID list beside it.
     */
    private RadioId parseAdvertisement(byte[] record) {
        RadioId beacon = null;
        RadioId eddystone = null;
        boolean eddystoneListed = false;
        int index = 0;
        while (index < record.length) {
            int length = record[index] & 0xFF;
            // A zero length ends the data; the rest of the record is padding.
            if (length == 0) {
                break;
            }
            if (index + 1 + length > record.length) {
                return null;
            }
            // The structure without its length byte: type code, then data.
            byte[] field = Arrays.copyOfRange(record, index + 1, index + 1 + length);
            index += 1 + length;
            switch (field[0] & 0xFF) {
                case AD_SERVICE_UUIDS_16:
                    eddystoneListed = EDDYSTONE_UUIDS.equals(ServiceUuid16BitList.Companion.parse(field));
                    break;
                case AD_SERVICE_DATA_16:
                    if (SellarenServiceDataParser.isValid(field)) {
                        beacon = beacon != null ? beacon : ofMessage(this.serviceDataParser.parse(field));
                    } else {
                        eddystone = parseEddystoneUid(field);
                    }
                    break;
                case AD_COMPLETE_LOCAL_NAME:
                    if (SellarenRawMessageParser.isValid(field)) {
                        beacon = beacon != null ? beacon : ofMessage(parseRawMessage(field));
                    }
                    break;
                case AD_MANUFACTURER_DATA:
                    beacon = beacon != null ? beacon : parseIBeacon(field);
                    break;
                default:
                    break;
            }
        }
        if (beacon == null && eddystoneListed) {
            return eddystone;
        }
        return beacon;
    }

    /** A text that passes the framing check but is no Base64 after all is malformed: dropped. */
    private SellarenMessageData parseRawMessage(byte[] field) {
        try {
            return this.rawMessageParser.parse(field);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static RadioId ofMessage(SellarenMessageData message) {
        return message == null ? null : new SellarenBeaconId(message.getIdentifier());
    }

    /** Apple's company id 0x004C, type 0x02, length 0x15: uuid, major and minor (big-endian), tx power. */
    private static RadioId parseIBeacon(byte[] field) {
        if (field.length != 26 || field[1] != 0x4C || field[2] != 0x00 || field[3] != 0x02 || field[4] != 0x15) {
            return null;
        }
        String uuid = Base64Util.toHexString(Arrays.copyOfRange(field, 5, 21));
        int major = ((field[21] & 0xFF) << 8) | (field[22] & 0xFF);
        int minor = ((field[23] & 0xFF) << 8) | (field[24] & 0xFF);
        return new BeaconId(uuid, major, minor);
    }

    /** Service 0xFEAA, frame type 0x00 (UID), tx power, 10-byte namespace, 6-byte instance. */
    private static RadioId parseEddystoneUid(byte[] field) {
        if (field.length < 21 || field[1] != (byte) 0xAA || field[2] != (byte) 0xFE || field[3] != 0x00) {
            return null;
        }
        return new Eddystone(Base64Util.toHexString(Arrays.copyOfRange(field, 5, 15)), Base64Util.toHexString(Arrays.copyOfRange(field, 15, 21)));
    }
}
