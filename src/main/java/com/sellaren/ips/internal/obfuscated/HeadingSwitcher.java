package com.sellaren.ips.internal.obfuscated;

/**
 * Chooses the heading the SDK reports: the motion sensors' heading, or that heading corrected by
 * the nav filter while the filter has a location and a confident heading.
 */
public interface HeadingSwitcher {
    void addListener(HeadingSwitcherListener listener);

    void removeListener(HeadingSwitcherListener listener);

    /** The nav filter's heading, from the locator's output. */
    void onHeadingEstimate(HeadingEstimate headingEstimate);

    void onLocationAvailability(LocationAvailability2 locationAvailability);

    /** Despite its name, this takes the motion sensors' heading in radians (HeadingListener.onHeadingChanged). */
    void setAltitude(double heading);
}
