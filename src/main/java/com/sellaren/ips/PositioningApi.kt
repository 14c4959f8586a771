package com.sellaren.ips

interface PositioningApi {
    fun addListener(listener: Listener): Subscription

    val lastLocation: Location?

    val lastHeading: Heading?

    val lastLocationAvailability: LocationAvailability

    /**
     * Every callback does nothing unless overridden, so a listener overrides only those it needs.
     */
    open class Listener {
        open fun onLocationUpdated(location: Location) {}

        open fun onHeadingUpdated(heading: Heading) {}

        open fun onLocationSourceUpdated(locationSource: LocationSource) {}

        open fun onLocationAvailabilityUpdated(locationAvailability: LocationAvailability) {}
    }
}
