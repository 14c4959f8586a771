/*
 * Forwards positioning events to two reporters: a location sink and a usage reporter. The
 * constructor builds both from factories, using the locator's reporter context and settings. Each
 * reporting path first checks canReport(), so nothing is reported while the locator is inactive or
 * while both logging and reporting are off. The first reportable location update starts both
 * reporters, and stop() stops them and clears the flag so that a later reportable update starts
 * them again. Location fixes go to the sink according to their filter status, while BLE scans go
 * to the usage reporter together with the locator's current position and status.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;

public final class LocationReporter implements AnalyticsDriver {
   /**
    * Set only by onLocationUpdate, once it starts both reporters, and cleared by stop().
    */
   private boolean started;
   private final PowerManager2 sensorManager;
   private final PositionLocator singleMapManager;
   private final LocationSink webLogger;
   private final UsageReporter beaconReporter;

   // Reporting happens only while the map manager is active and at least one reporting mode is enabled.
   private boolean canReport() {
       return singleMapManager.isActive() && (singleMapManager.isLoggingEnabled() || singleMapManager.isReportingEnabled());
   }

   @Override
   public void stop() {
       // Both reporters are stopped even if they were never started.
       this.webLogger.stop();
       this.beaconReporter.stop();
       this.started = false;
   }

   @Override
   public void onLocationUpdate(@NotNull Coordinate location, double timestamp, @NotNull LocationStatus status, @NotNull NavFilterStatus navFilterStatus, @NotNull LocationAvailability2 locationAvailability, double wifiError, @NotNull MotionState motionType, @NotNull LocationSourceType locationSource, @NotNull PositionVariabilityState positionVariabilityState) {
       Intrinsics.checkParameterIsNotNull(location, "location");
       Intrinsics.checkParameterIsNotNull(status, "status");
       Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
       Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
       Intrinsics.checkParameterIsNotNull(motionType, "motionType");
       Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
       Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
       if (this.canReport()) {
           // Both reporters are started here, on the first update that passes canReport(), and not
           // in start().
           if (!this.started) {
               this.started = true;
               this.webLogger.start();
               this.beaconReporter.start();
           }

           // WIFI and BLE fixes reach the sink with a sensor snapshot and wifiError, and STEP only
           // signals a step. Other statuses send nothing, though they can still have started the
           // reporters above.
           switch (navFilterStatus) {
               case WIFI:
               case BLE:
                   this.webLogger.onLocation(location, timestamp, wifiError, status, navFilterStatus, this.sensorManager.getSensorData());
                   break;
               case STEP:
                   this.webLogger.onStep();
                   break;
               default:
                   break;
           }
       }
   }

   @Override
   public void onBleScan(@NotNull BleScan bleScan) {
       Intrinsics.checkParameterIsNotNull(bleScan, "bleScan");
       if (this.canReport()) {
           // Position and status come from the locator, not from the scan, so a scan is dropped
           // while either is null.
           PositionLocator manager = this.singleMapManager;
           Coordinate position = manager.getLocation();
           if (position != null) {
               LocationStatus locationStatus = manager.getStatus();
               if (locationStatus != null) {
                   this.beaconReporter.onLocationUpdate(bleScan, position, locationStatus, this.sensorManager.getSensorData());
               }
           }
       }
   }

   @Override
   public void onAltitude(double value) {
       // These callbacks only delegate to the shared defaults and report nothing themselves.
       LocatorOutput.Defaults.onAltitude(this, value);
   }

   @Override
   public void onHeadingEstimate(@NotNull HeadingEstimate navFilterHeadingEstimate) {
       Intrinsics.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
       LocatorOutput.Defaults.onHeadingEstimate(this, navFilterHeadingEstimate);
   }

   @Override
   public void onMotionType(@NotNull MotionState motionType) {
       Intrinsics.checkParameterIsNotNull(motionType, "motionType");
       LocatorOutput.Defaults.onMotionType(this, motionType);
   }

   @Override
   public void applySettings(@NotNull SensorStore settings) {
       Intrinsics.checkParameterIsNotNull(settings, "settings");
       LocatorOutput.Defaults.onSettings(this, settings);
   }

   @Override
   public void start() {
       // Starting is left to the default; the reporters themselves start lazily in
       // onLocationUpdate.
       AnalyticsDriver.DefaultImpls.start(this);
   }

   public LocationReporter(@NotNull PowerManager2 sensorManager, @NotNull PositionLocator singleMapManager, @NotNull Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink> webLoggerFactory, @NotNull Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter> beaconObservationReporterFactory) {
       super();
       Intrinsics.checkParameterIsNotNull(sensorManager, "sensorManager");
       Intrinsics.checkParameterIsNotNull(singleMapManager, "singleMapManager");
       Intrinsics.checkParameterIsNotNull(webLoggerFactory, "webLoggerFactory");
       Intrinsics.checkParameterIsNotNull(beaconObservationReporterFactory, "beaconObservationReporterFactory");
       this.sensorManager = sensorManager;
       this.singleMapManager = singleMapManager;
       // Both factories receive the same context and settings; only the usage reporter factory
       // also gets the locator.
       this.webLogger = webLoggerFactory.invoke(this.singleMapManager.getReporterContext(), this.singleMapManager.getReporterSettings());
       this.beaconReporter = beaconObservationReporterFactory.invoke(this.singleMapManager.getReporterContext(), this.singleMapManager.getReporterSettings(), this.singleMapManager);
   }
}
