package com.sellaren.ips.internal.obfuscated;

/**
 * Makes the Locator of a sub map. The engine makes one factory, with its clock and whether the
 * locators work on the background scheduler, and hands it to each map's PositionLocator.
 */
public class NavFilterFactory {
    private final boolean observeOnScheduler;
    private final TimeSource clock;

    public NavFilterFactory(boolean observeOnScheduler, TimeSource clock) {
        this.observeOnScheduler = observeOnScheduler;
        this.clock = clock;
    }

    /** A Locator on the sub map; radioMap may be null, and then only steps move it once it has a location. */
    public Locator create(FilterSettings filterSettings, BuildingMap subMap, RadioMapView radioMap, SensorStore settings) {
        return new Locator(filterSettings, subMap, radioMap, settings, clock, observeOnScheduler);
    }
}
