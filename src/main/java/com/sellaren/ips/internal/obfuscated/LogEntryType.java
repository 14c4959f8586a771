/*
 * Lists the kinds of log entries, each tied to a short code string. fromCode maps a code back to
 * its constant by a case-insensitive match and uses UNKNOWN when nothing matches. Several codes
 * are abbreviations, such as AACC, while others repeat the constant name, such as
 * ANDROID_SDK_LOCATION.
 */
package com.sellaren.ips.internal.obfuscated;

public enum LogEntryType {
    ANDROID_LOG_START_TIME("ASTART"),
    ANDROID_LOG_END_TIME("AEND"),

    ANDROID_ACCELEROMETER("AACC"),

    ANDROID_GYROSCOPE("AGYRO"),
    ANDROID_UNCALIBRATED_GYROSCOPE("AUNCALGYRO"),
    ANDROID_GYROSCOPE_BIAS("AGYROBIAS"),

    ANDROID_MAGNETOMETER("AMAG"),
    ANDROID_PRESSURE("APRESSURE"),

    ANDROID_PROXIMITY("APROX"),
    ANDROID_LIGHT("ALIGHT"),

    ANDROID_DEVICE_ROTATION_STATE("AROT"),

    LOG_FILE_INFO("LOGINFO"),
    MAP("MAP"),
    ANDROID_BUILD("ABUILD"),
    ANDROID_SETTINGS("ASETTINGS"),
    ANDROID_INIT_LOCATION("AINIT"),
    ANDROID_TAP_LOCATION("ATAP"),
    ANDROID_NAV_LOCATION("ANAV"),
    ANDROID_HEADING("AHEADING"),
    ANDROID_NAVFILTER_HEADING("ANAVHEADING"),
    ANDROID_MOTION_HEADING("AMOTIONHEADING"),
    ANDROID_HEADING_SWITCHER("AHEADINGSWITCHER"),
    ANDROID_MOTION_STATE("AMOTION"),
    ANDROID_SENSOR_POWER_MODE("APOWER"),
    ANDROID_APPLICATION_STATE("AAPPSTATE"),
    ANDROID_PERFORMANCE_MODE("APERFMODE"),
    ANDROID_BATTERY_STATUS("ABATTERYSTATUS"),
    ANDROID_WIFI_SCAN("AWIFISCAN"),
    ANDROID_WIFI_RTT("AWIFIRTT"),
    ANDROID_BLE_SCAN("ABLESCAN"),
    ANDROID_GENERIC_BLE("AGENBLE"),
    ANDROID_IBEACON("AIBEACON"),
    ANDROID_SENIONBEACON("ASENIONBEACON"),
    ANDROID_RAW_BLE("ARAWBLE"),
    ANDROID_EDDYSTONE("ANDROID_EDDYSTONE"),
    ANDROID_USER_SURVEY("ASURVEY"),
    ANDROID_STEP_DETECTOR("ASTEPDETECTOR"),
    ANDROID_STEP_COUNTER("ASTEPCOUNTER"),
    ANDROID_POSITION_VARIABILITY_STATE("APOSVARIABILITYSTATE"),
    ANDROID_ALTITUDE("AALTITUDE"),
    ANDROID_REPORTING_FREQUENCY_MODE("AREPORTINGFREQMODE"),
    ANDROID_BLE_SCAN_START("ABLESCANSTART"),
    ANDROID_BLE_SLEEP("ABLESLEEP"),
    ANDROID_SENSOR_MODE("ASENSORMODE"),

    ANDROID_SDK_LOCATION("ANDROID_SDK_LOCATION"),
    ANDROID_SDK_LOCATION_AVAILABILITY("ANDROID_SDK_LOCATION_AVAILABILITY"),
    ANDROID_SDK_LOCATION_SOURCE("ANDROID_SDK_LOCATION_SOURCE"),
    ANDROID_SDK_HEADING("ANDROID_SDK_HEADING"),
    /**
     * Fallback returned by fromCode, and also a constant with its own code, so the string
     * "unknown" resolves to it directly.
     */
    UNKNOWN("UNKNOWN"),
    ;

    private final String code;

    LogEntryType(String code) {
        this.code = code;
    }

    /**
     * Matches the code, not the constant name: "aacc" gives ANDROID_ACCELEROMETER, but
     * "ANDROID_ACCELEROMETER" gives UNKNOWN. A null code matches no constant, because
     * equalsIgnoreCase(null) is false, so it also gives UNKNOWN. Constants are checked in
     * declaration order, and the first match wins.
     */
    public static LogEntryType fromCode(String code) {
        for (LogEntryType type : LogEntryType.values())
            if (type.getCode().equalsIgnoreCase(code))
                return type;

        return UNKNOWN;
    }

    public String getCode() {
        return code;
    }
}
