package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one Locator for the building map's only sub-map. It forwards sensor input to the locator
 * and caches the locator's latest outputs before passing them on to the LocatorOutput. While no
 * locator exists, every forwarding method does nothing.
 */
public class PositionLocatorImpl implements PositionLocator {
    private final BuildingMapBuilder map;
    private BuildingMap subMap;
    private RadioMapView navFilter;
    private FilterSettings filterSettings;
    private final SensorStore settings;
    private final SensorStore settingsSnapshot;
    private Locator locator = null;
    private Coordinate lastLocation = null;
    private double lastAltitude = 0;
    private HeadingEstimate headingEstimate = new HeadingEstimate();
    private MotionState motionType = MotionState.UNKNOWN;
    private LocationStatus locationStatus;
    private NavFilterStatus navFilterStatus;
    private final LocatorFactory locatorFactory;
    private double lastSpeed = 0;
    private LocationAvailability2 locationAvailability = LocationAvailability2.NOT_AVAILABLE;
    private final LocatorOutput output;
    private final LocationSource locationSource;
    /**
     * Each callback stores its value before forwarding it. Location updates therefore carry the
     * most recently cached heading and motion type.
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

    public PositionLocatorImpl(LocatorOutput output, LocatorFactory locatorFactory, PositioningMapData mapData,
                               boolean applySettings, SensorStore sensorStore,
                               LocationSource locationSource) throws BuildException {
        this.output = output;
        this.locatorFactory = locatorFactory;
        this.settings = sensorStore;
        this.locationSource = locationSource;
        this.map = mapData.getBuildingMap();

        // Map defaults are applied before the snapshot is taken, so every rebuild restores
        // settings that include them.
        if (applySettings) {
            sensorStore.applyDefaults(map.getDefaultSettings());
            output.applySettings(sensorStore);
        }

        settingsSnapshot = sensorStore.getSnapshot();

        List<SubMapInfo> subMapsList = new ArrayList<>(map.getSubMaps().values());

        // With zero or several sub-maps, construction stops here. subMap, navFilter and locator
        // stay null and flush is never called, so sensor input is dropped, isInside is false and
        // getMapInfo returns all-null details.
        if (subMapsList.size() != 1) {
            return;
        }

        SubMapId subMapId = subMapsList.get(0).getId();

        subMap = map.getSubMap(subMapId);
        // Rejects a sub-map that cannot be loaded or whose map info id differs from the building
        // map's version id.
        if (subMap == null) {
            throw new BuildException("ERROR: Unknown subMapId cannot be loaded. (subMapId = " + subMapId + ")");
        } else if (!map.getVersion().getId().equals(subMap.getMapInfo().getId())) {
            throw new BuildException("ERROR: mapVersionId mismatch!");
        }

        // A disabled sub-map leaves navFilter null, which makes isInside always false.
        if (subMap.getConfig().isEnabled()) {
            navFilter = mapData.getRadioMapView();
        } else {
            navFilter = null;
        }

        // locator is still null here, so this call always builds the first locator.
        FilterSettings overrides = sensorStore.getFilterSettings();
        setFilterSettings(overrides);
        output.flush();
    }

    /**
     * Carries the old locator's location and altitude over to the new one. If restoring them
     * throws BuildException, the new locator starts without a location.
     */
    private void rebuildLocator() {
        Coordinate location = null;
        double altitude = 0.0;
        if (locator != null) {
            location = locator.getLocation();
            altitude = locator.getAltitude();

            locator.stop();
        }

        // Settings go back to the snapshot before each create, so changes made while the old
        // locator ran are not passed on.
        settings.restoreFrom(settingsSnapshot);

        locator = locatorFactory.create(filterSettings, subMap, navFilter, settings);

        if (location != null) {
            try {
                locator.setLocation(location, altitude);
            } catch (BuildException ignored) {

            }
        }

        locator.setListener(locatorListener);
    }

    @Override
    public Coordinate getLastLocation() {
        // Null until the first location update.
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

    public void setFilterSettings(FilterSettings filterSettings) {
        FilterSettings oldFilterSettings = this.filterSettings;
        this.filterSettings = filterSettings;
        // The comparison is by reference. Passing the same instance again after mutating it does
        // not rebuild.
        if (locator == null || oldFilterSettings != this.filterSettings) {
            rebuildLocator();
        }
    }

    @Override
    public void onWifiScan(WifiScanEvent boyWifiResults) {
        if (locator != null) {
            locator.onWifiScan(boyWifiResults);
        }
    }

    @Override
    public void onBleScan(GyroEvent boyBleResults) {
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
    public void onAccelerometer(MotionStatus motionEvent) {
        if (locator != null) {
            locator.onAccelerometer(motionEvent);
        }
    }

    @Override
    public void onGyroscope(GyroscopeEvent gyroscopeEvent) {
        if (locator != null) {
            locator.onGyroscope(gyroscopeEvent);
        }
    }

    @Override
    public void onBarometer(AccelerationEvent barometerEvent) {
        if (locator != null) {
            locator.onBarometer(barometerEvent);
        }
    }

    @Override
    public void onStepDetected(StepEvent stepEvent) {
        if (locator != null) {
            locator.onStepDetected(stepEvent);
        }
    }

    @Override
    public void onSensorData(AppState sensorData) {
        if (locator != null) {
            locator.onSensorData(sensorData);
        }
    }

    @Override
    public boolean isInside(RadioId beaconId) {
        return navFilter != null && navFilter.isInside(beaconId);
    }

    @Override
    public LocationStatus getLocationStatus() {
        // Null until the first location update.
        return locationStatus;
    }

    @Override
    public BuildingMap getSubMap() {
        return subMap;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public boolean isWalkingEnabled() {
        return settings.isWalkingEnabled();
    }

    @Override
    public double getHeadingOffset() {
        return settings.getHeadingOffset();
    }

    @Override
    public double getPositionTolerance() {
        return settings.getPositionTolerance();
    }

    @Override
    public double getSensitivity() {
        return settings.getSensitivity();
    }

    @Override
    public boolean isRecordingEnabled() {
        return settings.isRecordingEnabled();
    }

    @Override
    public boolean isReady() {
        return settings.isReady();
    }

    @Override
    public MapDetails getMapInfo() {
        if (subMap == null) {
            return new MapDetails(null, null, null, null);
        }
        SubMapInfo subMapInfo = this.subMap.getSubMapInfo();
        return new MapDetails(this.subMap.getMapInfo(), subMapInfo.getId(), subMapInfo.getType(),
                subMapInfo.getName());
    }

    @Override
    public boolean isLocationAvailable() {
        // Only AVAILABLE counts. The initial value is NOT_AVAILABLE until the first update
        // arrives.
        return locationAvailability == LocationAvailability2.AVAILABLE;
    }

    @Override
    public boolean isSimulated() {
        return settings.isSimulated();
    }

    @Override
    public void restart() {
        if (locator != null) {
            locator.restart();
        }
    }
}
