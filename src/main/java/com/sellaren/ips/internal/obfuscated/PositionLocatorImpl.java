/*
 * Wraps a single-sub-map positioning setup around a Locator made by NavFilterFactory. The
 * constructor optionally applies map defaults to the settings store, snapshots the store, checks
 * the sub-map and builds the first locator. rebuildLocator makes each replacement from that
 * snapshot and carries over the last location and altitude. Sensor inputs go to the current
 * locator and are dropped while there is none. Results come back through locatorListener, which
 * caches them in fields the getters read and passes them on to output.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class PositionLocatorImpl implements PositionLocator {
    private final BuildingMapBuilder map;
    private BuildingMap subMap;
    private RadioMapView navFilter;
    private FilterSettings filterSettings;
    private final SensorStore settings;
    /**
     * Copy of settings taken once in the constructor; it is restored into settings on each
     * rebuild.
     */
    private final SensorStore settingsSnapshot;
    /**
     * Null until rebuildLocator first runs, and for good when construction stops early; every
     * input method checks it.
     */
    private Locator locator = null;
    /**
     * Last location the locator reported, null until its first update. getLocation returns this
     * field rather than querying the locator.
     */
    private Coordinate lastLocation = null;
    private double lastAltitude = 0;
    /**
     * Starts as a default estimate, so a location update that arrives before any heading update
     * still has a heading to pass on.
     */
    private HeadingEstimate headingEstimate = new HeadingEstimate();
    private MotionState motionType = MotionState.UNKNOWN;
    private LocationStatus locationStatus;
    private NavFilterStatus navFilterStatus;
    private final NavFilterFactory locatorFactory;
    private double lastSpeed = 0;
    /**
     * Stays NOT_AVAILABLE until the listener reports otherwise.
     */
    private LocationAvailability2 locationAvailability = LocationAvailability2.NOT_AVAILABLE;
    private final LocatorOutput output;
    private final LocationSourceType locationSource;
    /**
     * Attached to every locator that rebuildLocator creates. Each callback stores its values
     * before calling output, so output code that calls back into the getters sees the new values.
     */
    private LocatorListener locatorListener = new LocatorListener() {
        @Override
        public void onLocationUpdate(Coordinate location, double altitude, LocationStatus status,
                                     NavFilterStatus navFilterStatus,
                                     LocationAvailability2 locationAvailability,
                                     PositionVariabilityState positionVariabilityState) {

            PositionLocatorImpl.this.locationAvailability = locationAvailability;
            lastLocation = location;
            lastAltitude = altitude;
            locationStatus = status;
            PositionLocatorImpl.this.navFilterStatus = navFilterStatus;
            // The heading sent is the last one from onHeadingEstimate, and the motion type is the
            // last one from onMotionType.
            output.onLocationUpdate(lastLocation, PositionLocatorImpl.this.lastAltitude, locationStatus,
                    PositionLocatorImpl.this.navFilterStatus, PositionLocatorImpl.this.locationAvailability,
                    headingEstimate.getHeadingNedInRad(), motionType, locationSource, positionVariabilityState);
        }

        @Override
        public void onAltitude(double speed) {
            lastSpeed = speed;
            output.onAltitude(lastSpeed);
        }

        @Override
        public void onHeadingEstimate(HeadingEstimate headingEstimateT) {
            headingEstimate = headingEstimateT;
            output.onHeadingEstimate(headingEstimateT);
        }

        @Override
        public void onMotionType(MotionState motionTypeT) {
            motionType = motionTypeT;
            output.onMotionType(motionTypeT);
        }
    };

    public PositionLocatorImpl(LocatorOutput output, NavFilterFactory locatorFactory, PositioningMapData mapData,
                               boolean applySettings, SensorStore sensorStore,
                               LocationSourceType locationSource) throws BuildException {
        this.output = output;
        this.locatorFactory = locatorFactory;
        this.settings = sensorStore;
        this.locationSource = locationSource;
        this.map = mapData.getBuildingMap();

        // Defaults go in before the snapshot, so each rebuild restores the map's defaults too;
        // without applySettings the store is snapshotted as given.
        if (applySettings) {
            sensorStore.applyDefaults(map.getSettings());
            output.applySettings(sensorStore);
        }

        settingsSnapshot = sensorStore.getSnapshot();

        // Copied to a list so the single entry can be taken by index.
        List<SubMapInfo> subMapsList = new ArrayList<>(map.getAllSubMapInfos().values());

        // With zero or several sub-maps, construction stops here. subMap, navFilter and locator
        // stay null and flush is never called, so input is dropped, no radio id is in the map and
        // getMapInfo returns all-null details.
        if (subMapsList.size() != 1) {
            // Kept even without a locator, so the accuracy getters and isRawOutputEnabled still
            // read the store's filter settings.
            filterSettings = sensorStore.getFilterSettings();
            return;
        }

        SubMapId subMapId = subMapsList.get(0).getId();

        // Throws BuildException when the sub-map can't be loaded, or when its mapVersionId differs
        // from the whole map's, for example "a" against "b".
        subMap = map.getSubMap(subMapId);
        if (subMap == null) {
            throw new BuildException("ERROR: Unknown subMapId cannot be loaded. (subMapId = " + subMapId + ")");
        } else if (!map.getMapInfo().getMapVersionId().equals(subMap.getMapInfo().getMapVersionId())) {
            throw new BuildException("ERROR: mapVersionId mismatch!");
        }

        // A disabled sub-map leaves navFilter null, so that no radio id is in its positioning map.
        if (!Boolean.FALSE.equals(subMap.getSubMapInfo().getEnabled())) {
            // Only an explicit FALSE disables the sub-map; a null enabled flag counts as enabled.
            navFilter = mapData.getRadioMapView();
        } else {
            navFilter = null;
        }

        FilterSettings overrides = sensorStore.getFilterSettings();
        // locator is still null here, so this call always builds the first locator.
        setFilterSettings(overrides);
        // Flushed only after the first locator exists.
        output.flush();
    }

    /**
     * Replaces the locator. It reads the old one's location and altitude and stops it, resets
     * settings from the snapshot, builds a new locator with the current filter settings, seeds it
     * and attaches the listener.
     */
    private void rebuildLocator() {
        Coordinate location = null;
        double altitude = 0.0;
        if (locator != null) {
            location = locator.getLocation();
            altitude = locator.getAltitude();

            locator.stop();
        }

        // Discards settings changes made since construction, before the factory reads the store.
        settings.copyFrom(settingsSnapshot);

        locator = locatorFactory.create(filterSettings, subMap, navFilter, settings);

        // A seeding failure is swallowed; the new locator then starts without the carried
        // position, as it does on the first build.
        if (location != null) {
            try {
                locator.setLocation(location, altitude);
            } catch (BuildException ignored) {

            }
        }

        locator.setListener(locatorListener);
    }

    @Override
    public Coordinate getLocation() {
        return lastLocation;
    }

    @Override
    public void setAltitude(double altitude) {
        if (locator != null) {
            locator.setAltitude(altitude);
        }
    }

    @Override
    public void updatePedometer(long time, double dx, double dy) {
        if (locator != null) {
            locator.updatePedometer(time, dx, dy);
        }
    }

    /**
     * Compares by reference: passing the current object again does nothing once a locator exists,
     * while an equal but distinct object still forces a rebuild.
     */
    public void setFilterSettings(FilterSettings filterSettings) {
        FilterSettings oldFilterSettings = this.filterSettings;
        this.filterSettings = filterSettings;
        if (locator == null || oldFilterSettings != this.filterSettings) {
            rebuildLocator();
        }
    }

    /**
     * Like each input method here, drops the event while no locator exists.
     */
    @Override
    public void onWifiScan(RadioScan boyWifiResults) {
        if (locator != null) {
            locator.onWifiScan(boyWifiResults);
        }
    }

    @Override
    public void onBleScan(BleScan boyBleResults) {
        if (locator != null) {
            locator.onBleScan(boyBleResults);
        }
    }

    @Override
    public void onMagnetometer(HeadingEvent magnetometerEvent) {
        if (locator != null) {
            locator.onMagnetometer(magnetometerEvent);
        }
    }

    @Override
    public void onMotionStatus(MotionStatus motionEvent) {
        if (locator != null) {
            locator.onMotionStatus(motionEvent);
        }
    }

    @Override
    public void onGyro(GyroEvent gyroscopeEvent) {
        if (locator != null) {
            locator.onGyroscope(gyroscopeEvent);
        }
    }

    @Override
    public void onAcceleration(AccelerationEvent barometerEvent) {
        if (locator != null) {
            locator.onAcceleration(barometerEvent);
        }
    }

    @Override
    public void onNativeStepCount(NativeStepCount stepEvent) {
        if (locator != null) {
            locator.onNativeStepCount(stepEvent);
        }
    }

    @Override
    public void onSensorData(AppState sensorData) {
        if (locator != null) {
            locator.onSensorData(sensorData);
        }
    }

    @Override
    public void onPressure(PressureEvent pressure) {
        if (locator != null) {
            locator.onPressure(pressure);
        }
    }

    /** The locator turns with onHeadingChanged; the rotation samples between are not used. */
    @Override
    public void onHeading(long timeInNanos, double rotation, double elapsedSeconds) {
    }

    @Override
    public void onHeadingChanged(double heading) {
        if (locator != null) {
            locator.onHeadingChanged(heading);
        }
    }

    /**
     * False without a radio map view, which is the case for a disabled sub-map or a construction
     * that stopped early.
     */
    @Override
    public boolean isRadioIdInPositioningMap(RadioId beaconId) {
        return navFilter != null && navFilter.hasBar(beaconId);
    }

    @Override
    public LocationStatus getStatus() {
        // Null until the locator's first location update.
        return locationStatus;
    }

    @Override
    public BuildingMap getSubMap() {
        return subMap;
    }

    @Override
    public SensorStore getReporterSettings() {
        return settings;
    }

    @Override
    public boolean isReportingEnabled() {
        // Beacon usage can be reported only where the sub map's radio map is in use.
        return navFilter != null;
    }

    @Override
    public double getMinAccuracy() {
        // Read from the current filter settings on every call, not cached.
        return filterSettings.getStdDevMin().get();
    }

    @Override
    public double getMaxAccuracy() {
        return filterSettings.getStdDevMax().get();
    }

    @Override
    public double getMapScale() {
        // Metres per map unit; the locator's uncertainty is in map units.
        if (subMap == null || subMap.getLinkIds().isEmpty()) {
            // With no sub-map or no links the scale is 1, so map units are taken as metres.
            return 1.0;
        }
        // Uses the first link the set yields and that link's first floor; the scale read there is
        // returned for the whole sub-map.
        LinkId anyLink = subMap.getLinkIds().iterator().next();
        return subMap.getGeoRef(subMap.getFloorsOfLink(anyLink).get(0)).getNetworkScale();
    }

    @Override
    public boolean isLoggingEnabled() {
        return settings.isLocationLogging();
    }

    @Override
    public boolean isActive() {
        // True once a locator has been built; restart keeps the same locator.
        return locator != null;
    }

    @Override
    public UsedMapInfo getReporterContext() {
        // All four fields are null when construction stopped before a sub-map was chosen.
        if (subMap == null) {
            return new UsedMapInfo(null, null, null, null);
        }
        SubMapInfo subMapInfo = this.subMap.getSubMapInfo();
        return new UsedMapInfo(this.subMap.getMapInfo(), subMapInfo.getId(), subMapInfo.getType(),
                subMapInfo.getName());
    }

    @Override
    public boolean isLocationAvailable() {
        // Only AVAILABLE counts; any other state, including the initial NOT_AVAILABLE, gives
        // false.
        return locationAvailability == LocationAvailability2.AVAILABLE;
    }

    @Override
    public boolean isRawOutputEnabled() {
        // The filter's alwaysNotifySdkDelegatesWithLocation: pass on every location, whatever its status.
        return filterSettings.getAlwaysNotifySdkDelegatesWithLocation().get();
    }

    @Override
    public void restart() {
        // Restarts the current locator in place; the location, status and heading cached here stay
        // as they are.
        if (locator != null) {
            locator.restart();
        }
    }
}
