/*
 * Collects beacon radio levels seen during location updates and uploads them on a timer, together
 * with session and device details. start schedules periodic sendUsage calls, onLocationUpdate
 * feeds scans into a RadioIdFilter, and stop cancels the timer and makes one last upload on its
 * own thread. The filter is the shared state: onLocationUpdate adds to it from the caller's
 * thread, while sendUsage reads and clears it from the timer thread or the stop thread.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.BeaconObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconObservationsDTO;
import com.sellaren.ips.internal.lib.dto.DeviceInfoDTO;
import com.sellaren.ips.internal.lib.dto.SessionInfoDTO;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class BeaconUsageReporter implements UsageReporter {
    public static final Companion Companion = new Companion();
    private final String apiKey;
    private final UsageInfo usageInfo;
    private final WebLoggerSettings settings;
    private final NetworkStatusHelper networkStatusHelper;
    private final RadioIdFilter radioIdFilter;
    /**
     * Null until start and again after stop; start creates a timer only when this is null, so
     * repeated start calls schedule a single task.
     */
    private Timer timer;

    public BeaconUsageReporter(String apiKey, UsageInfo usageInfo, WebLoggerSettings settings, NetworkStatusHelper networkStatusHelper, PositionLocator positionLocator) {
        this.apiKey = apiKey;
        this.usageInfo = usageInfo;
        this.settings = settings;
        this.networkStatusHelper = networkStatusHelper;
        // The filter gets a predicate that asks the position locator whether a radio id is in the
        // positioning map; the locator itself is not kept.
        this.radioIdFilter = new RadioIdFilter(radioId -> positionLocator.isRadioIdInPositioningMap(radioId));
    }

    @Override
    public void start() {
        if (this.timer == null) {
            Timer newTimer = new Timer();
            this.timer = newTimer;
            if (newTimer != null) {
                // First upload after 30 seconds, then once an hour.
                newTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconUsageReporter.this.sendUsage();
                    }
                }, 30000, 3600000);
            }
        }
    }

    @Override
    public void stop() {
        // Only a running reporter, one with a timer, cancels it and sends, so calling stop twice
        // makes only one final upload.
        if (this.timer != null) {
            Timer currentTimer = this.timer;
            if (currentTimer != null) {
                currentTimer.cancel();
            }
            this.timer = null;
            // Sends the remaining observations on a background thread.
            new Thread(() -> sendUsage()).start();
        }
    }

    @Override
    public void onLocationUpdate(BleScan bleScan, Coordinate coordinate, LocationStatus locationStatus, AppState appState) {
        boolean shouldRecord = true;
        // A scan is recorded when the status is CONFIRMED or location logging is on in the
        // settings; any other status with logging off is dropped.
        if (locationStatus != LocationStatus.CONFIRMED && !this.settings.isLocationLogging()) {
            shouldRecord = false;
        }
        if (shouldRecord) {
            // The floor of the coordinate and the app state are passed along with the radio
            // levels.
            this.radioIdFilter.addBeacons(bleScan.getRadioLevels(), coordinate.getFloor(), appState);
        }
    }

    /**
     * With the network down this returns false without touching the filter, so collected
     * observations wait for the next run; otherwise the sender's result is returned. The timer
     * task and stop both ignore the result.
     */
    private final boolean sendUsage() {
        if (!isNetworkAvailable()) {
            return false;
        }
        DeviceInfo deviceInfo = this.usageInfo.getDeviceInfo();
        UsedMapInfo usedMapInfo = this.usageInfo.getUsedMapInfo();
        MapInfo mapInfo = usedMapInfo.getMapInfo();
        String mapId = mapInfo.getMapId();
        String customerId = this.usageInfo.getCustomerId();
        UsedMapInfo usedMapInfo2 = this.usageInfo.getUsedMapInfo();
        MapInfo mapInfo2 = usedMapInfo2.getMapInfo();
        String mapVersionId = mapInfo2.getMapVersionId();
        // The session info pairs the map id and map version id of the used map with the customer
        // id.
        SessionInfoDTO sessionInfoDTO = new SessionInfoDTO(mapId, customerId, mapVersionId);
        String phoneProduct = deviceInfo.getPhoneProduct();
        String phoneFingerprint = deviceInfo.getPhoneFingerprint();
        String sdkVersion = deviceInfo.getSdkVersion().toString();
        String phoneModel = deviceInfo.getPhoneModel();
        String phoneManufacturer = deviceInfo.getPhoneManufacturer();
        String appType = deviceInfo.getAppType().getValue();
        String deviceOs = deviceInfo.getDeviceOs().getValue();
        DeviceInfoDTO deviceInfoDTO = new DeviceInfoDTO(phoneProduct, phoneFingerprint, sdkVersion, phoneModel, phoneManufacturer, appType, deviceOs);
        Long timestamp = Long.valueOf(System.currentTimeMillis());
        List<BeaconObservationDTO> observations = this.radioIdFilter.getBeaconObservations();
        BeaconObservationsDTO beaconObservationsDTO = new BeaconObservationsDTO(sessionInfoDTO, deviceInfoDTO, timestamp, observations);
        // The filter is cleared after its observations are taken and before the send, whatever the
        // send returns, so the next report holds only beacons recorded after this point.
        this.radioIdFilter.clear();
        UsageSender usageSender = new UsageSender();
        String key = this.apiKey;
        UsedMapInfo usedMapInfo3 = this.usageInfo.getUsedMapInfo();
        MapInfo mapInfo3 = usedMapInfo3.getMapInfo();
        String targetMapId = mapInfo3.getMapId();
        // The upload is addressed by the API key and the map id of the used map.
        return usageSender.send(key, targetMapId, beaconObservationsDTO);
    }

    private final boolean isNetworkAvailable() {
        return this.networkStatusHelper.isConnected();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
