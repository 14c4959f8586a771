package com.sellaren.ips.internal.obfuscated;

import android.hardware.GeomagneticField;

import java.util.Calendar;
import java.util.TimeZone;

/** The world magnetic model, through the platform's GeomagneticField. */
public class GeomagneticModel {

    /**
     * Declination in degrees, east positive, at a place (degrees, altitude in metres) and a
     * decimal year such as 2016.0.
     */
    public double getDeclination(double latitude, double longitude, double year, double altitude) {
        GeomagneticField field = new GeomagneticField((float) latitude, (float) longitude, (float) altitude, toEpochMillis(year));
        return field.getDeclination();
    }

    private static long toEpochMillis(double year) {
        int wholeYear = (int) Math.floor(year);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(wholeYear, Calendar.JANUARY, 1);
        long start = calendar.getTimeInMillis();
        calendar.set(wholeYear + 1, Calendar.JANUARY, 1);
        long end = calendar.getTimeInMillis();
        return start + (long) ((year - wholeYear) * (end - start));
    }
}
