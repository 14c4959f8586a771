/*
 * Turns engine location and heading callbacks into calls on a public PositioningApi.Listener. The
 * locator and location source are read through getters on every callback, so each may be null or
 * change between calls. A location update is dropped if there is no location source. Unless the
 * locator has raw output on, it is also dropped when it comes from the native step counter or its
 * availability is undecided or unknown. Otherwise availability is sent before the location.
 * Altitude, heading-estimate and motion-type callbacks, settings and flush go to
 * PositioningNotifier.Defaults.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.PositioningApi;

import java.util.Date;
import kotlin.ranges.RangesKt;

public final class LocationUpdateForwarder
   implements PositioningNotifier
{
   /**
    * Getters instead of values, so each callback sees the locator in effect at that moment.
    */
   private final Function0<PositionLocator> singleMapManagerGetter;
   private final Function0<LocationSource> currentLocationSourceGetter;
   private final PositioningApi.Listener listener;

   public LocationUpdateForwarder(
      Function0<? extends PositionLocator> singleMapManagerGetter,
      Function0<? extends LocationSource> currentLocationSourceGetter,
      PositioningApi.Listener listener)
   {
      Intrinsics.checkParameterIsNotNull(singleMapManagerGetter, "singleMapManagerGetter");
      Intrinsics.checkParameterIsNotNull(currentLocationSourceGetter, "currentLocationSourceGetter");
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.singleMapManagerGetter = (Function0<PositionLocator>) singleMapManagerGetter;
      this.currentLocationSourceGetter = (Function0<LocationSource>) currentLocationSourceGetter;
      this.listener = listener;
   }

   /**
    * Clamps the accuracy to the locator's range, then scales it: with range 1..20 and scale 0.5,
    * an accuracy of 30 becomes 20 and then 10. With no locator the result is 0.0; coerceIn throws
    * if the minimum exceeds the maximum.
    */
   private double scaleByMapScale(double d)
   {
      PositionLocator navigator = singleMapManagerGetter.invoke();
      if (navigator != null)
      {
         double clamped = RangesKt.coerceIn(d, navigator.getMinAccuracy(), navigator.getMaxAccuracy());
         return clamped * navigator.getMapScale();
      }
      else
      {
         return 0.0;
      }
   }

   @Override
   public void onAltitude(double d)
   {
      PositioningNotifier.Defaults.onAltitude(this, d);
   }
   
   @Override
   public void onHeadingEstimate(HeadingSwitcherEstimate headingEstimate)
   {
      Intrinsics.checkParameterIsNotNull(headingEstimate, "headingEstimate");
      // Switcher estimates reach the listener stamped with the time of forwarding; nav-filter
      // estimates below go to the defaults instead.
      listener.onHeadingUpdated(new Heading(headingEstimate.getHeading(), new Date()));
   }

   @Override
   public void onHeadingEstimate(HeadingEstimate navFilterHeadingEstimate)
   {
      Intrinsics.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
      PositioningNotifier.Defaults.onHeadingEstimate(this, navFilterHeadingEstimate);
   }

   @Override
   public void onLocationUpdate(
      Coordinate location,
      double accuracy,
      LocationStatus status,
      NavFilterStatus navFilterStatus,
      LocationAvailability2 locationAvailability,
      double altitude,
      MotionState motionType,
      LocationSourceType locationSource,
      PositionVariabilityState positionVariabilityState)
   {
      Intrinsics.checkParameterIsNotNull(location, "location");
      Intrinsics.checkParameterIsNotNull(status, "status");
      Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
      Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
      Intrinsics.checkParameterIsNotNull(motionType, "motionType");
      Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
      Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
      // With no location source, nothing is sent, not even availability.
      LocationSource locationSourceFull = currentLocationSourceGetter.invoke();
      if (locationSourceFull != null)
      {
         PositionLocator navigator = singleMapManagerGetter.invoke();
         // Unless raw output is enabled, step-counter and undetermined updates are not forwarded
         if (navigator == null?true: !navigator.isRawOutputEnabled())
         {
            // A null locator counts as raw output off, so these filters also apply then.
            if (navFilterStatus == NavFilterStatus.NATIVE_STEP_COUNTER)
            {
               return;
            }

            if (locationAvailability == LocationAvailability2.UNDECIDED)
            {
               return;
            }

            if (locationAvailability == LocationAvailability2.UNKNOWN)
            {
               return;
            }
         }
         // Sent before the location, so the listener always has the availability that matches the
         // next location.
         LocationAvailability availability = PublicApiConverter.toPublicAvailability(locationAvailability);
         listener.onLocationAvailabilityUpdated(availability);
         // Only latitude, longitude, floor and accuracy come from the update; the source comes
         // from the getter and the time is now.
         Location newLocation = new Location(
            location.getLatitude(),
            location.getLongitude(),
            PublicApiConverter.toPublicFloor(location.getFloor()),
            scaleByMapScale(accuracy),
            locationSourceFull,
            new Date());
         listener.onLocationUpdated(newLocation);
      }

   }

   @Override
   public void onMotionType(MotionState motionType)
   {
      Intrinsics.checkParameterIsNotNull(motionType, "motionType");
      PositioningNotifier.Defaults.onMotionType(this, motionType);
   }

   @Override
   public void applySettings(SensorStore settings) {
      Intrinsics.checkParameterIsNotNull(settings, "settings");
      PositioningNotifier.Defaults.onSettings(this, settings);
   }

   @Override
   public void flush() {
      // flush delegates to the defaults' onInit.
      PositioningNotifier.Defaults.onInit(this);
   }

}
