/*
 * Builds a table from each LogEntryType ordinal to a case number so that a switch can branch on a
 * plain int. The numbers follow their own order, not declaration order. For example, MAP is
 * declared 13th (ordinal 12) but gets 15, while ANDROID_BUILD (ordinal 13) gets 13.
 */
package com.sellaren.ips.internal.obfuscated;

final public class LogEntryTypeSwitchMap {
    /**
     * Sized from values().length, so it covers all 49 constants. Any constant without an
     * assignment below keeps the default 0, which matches no case number from 1 to 45.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LogEntryType.values().length];

    static {
        $EnumSwitchMapping$0[LogEntryType.ANDROID_LOG_START_TIME.ordinal()] = 1;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_LOG_END_TIME.ordinal()] = 2;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_ACCELEROMETER.ordinal()] = 3;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_GYROSCOPE.ordinal()] = 4;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_UNCALIBRATED_GYROSCOPE.ordinal()] = 5;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_GYROSCOPE_BIAS.ordinal()] = 6;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_MAGNETOMETER.ordinal()] = 7;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_PRESSURE.ordinal()] = 8;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_PROXIMITY.ordinal()] = 9;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_LIGHT.ordinal()] = 10;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_DEVICE_ROTATION_STATE.ordinal()] = 11;
        $EnumSwitchMapping$0[LogEntryType.LOG_FILE_INFO.ordinal()] = 12;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_BUILD.ordinal()] = 13;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SETTINGS.ordinal()] = 14;
        $EnumSwitchMapping$0[LogEntryType.MAP.ordinal()] = 15;
        // ANDROID_TAP_LOCATION is declared before ANDROID_NAV_LOCATION but gets the later number,
        // 18 against 17.
        $EnumSwitchMapping$0[LogEntryType.ANDROID_INIT_LOCATION.ordinal()] = 16;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_NAV_LOCATION.ordinal()] = 17;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_TAP_LOCATION.ordinal()] = 18;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_HEADING.ordinal()] = 19;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_MOTION_HEADING.ordinal()] = 20;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_NAVFILTER_HEADING.ordinal()] = 21;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_HEADING_SWITCHER.ordinal()] = 22;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_MOTION_STATE.ordinal()] = 23;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SENSOR_POWER_MODE.ordinal()] = 24;
        // ANDROID_SENIONBEACON, ANDROID_EDDYSTONE, ANDROID_USER_SURVEY and ANDROID_ALTITUDE
        // receive no entry, so their slots stay 0 and a switch over this table goes to its default
        // branch for them.
        $EnumSwitchMapping$0[LogEntryType.ANDROID_WIFI_SCAN.ordinal()] = 25;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_WIFI_RTT.ordinal()] = 26;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_BLE_SCAN.ordinal()] = 27;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_IBEACON.ordinal()] = 28;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_GENERIC_BLE.ordinal()] = 29;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_RAW_BLE.ordinal()] = 30;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_PERFORMANCE_MODE.ordinal()] = 31;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_APPLICATION_STATE.ordinal()] = 32;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_STEP_COUNTER.ordinal()] = 33;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_STEP_DETECTOR.ordinal()] = 34;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_POSITION_VARIABILITY_STATE.ordinal()] = 35;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_REPORTING_FREQUENCY_MODE.ordinal()] = 36;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_BLE_SCAN_START.ordinal()] = 37;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_BLE_SLEEP.ordinal()] = 38;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SENSOR_MODE.ordinal()] = 39;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_BATTERY_STATUS.ordinal()] = 40;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SDK_LOCATION.ordinal()] = 41;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SDK_LOCATION_AVAILABILITY.ordinal()] = 42;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SDK_LOCATION_SOURCE.ordinal()] = 43;
        $EnumSwitchMapping$0[LogEntryType.ANDROID_SDK_HEADING.ordinal()] = 44;
        // UNKNOWN is the last constant, ordinal 48, and gets 45, the highest number in the table.
        $EnumSwitchMapping$0[LogEntryType.UNKNOWN.ordinal()] = 45;
    }
}
