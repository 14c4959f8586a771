/*
 * Holds one group of tunable options, each a ConfigOption built from a string key, a typed
 * default, the boxed Java class of its type, a list of platform and topic tags, a lambda that
 * turns the value into text, a lambda that parses it back, an optional Rejections rule and a list
 * of ConfigDependency entries that tie it to a legacy key in a SensorStore section. The
 * RadioSettings and MapProfile getters at the end return these options by calling get() on every
 * call, with no cached copies. toKeyValuePairs writes a fixed set of seven options back under
 * their legacy keys, including one enum that turns into boolean text on the way out. A volatile
 * snapshot reference is stored and returned on its own, beside the options.
 */
package com.sellaren.ips.internal.obfuscated

import kotlin.Pair

/**
 * Every option below is a property initializer, so all of them are built in declaration order when
 * the object is constructed. The ones with dependencies call SensorStore.instance and one of its
 * section methods at that moment, so SensorStore.instance must already be reachable before a
 * FilterSettings is created.
 */
class FilterSettings : ConfigGroup(), RadioSettings, MapProfile {
    /**
     * Integer options pass Int::class.javaObjectType, which is the boxed java.lang.Integer rather
     * than the primitive int that Int::class.java gives. The parser is String.toInt(), so stored
     * text such as "200.0" or "abc" throws NumberFormatException instead of being rounded or
     * ignored. The null in the rule slot means no Rejections rule is attached.
     */
    val navFilterSize = ConfigOption(
            "navFilterSize",
            200,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    val headingDiffFactor = ConfigOption(
            "headingDiffFactor",
            1.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.IOS, ConfigTag.HEADING),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 0.2, with no Rejections rule attached.
     */
    val headingDiffTerm = ConfigOption(
            "headingDiffTerm",
            0.2,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.IOS, ConfigTag.HEADING),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Same default of 1.0 as headingDiffFactor, but a separate option with its own key, so
     * changing one leaves the other as it is.
     */
    val headingDiffExpFactor = ConfigOption(
            "headingDiffExpFactor",
            1.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.IOS, ConfigTag.HEADING),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * This is the only option built with Rejections.atLeast(1), and it is an integer tagged RADIO
     * and HEADING. Parsing still goes through toInt(), so "5.5" throws NumberFormatException
     * there.
     */
    val resampleInterval = ConfigOption(
            "resampleInterval",
            5,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO, ConfigTag.HEADING),
            { it.toString() },
            { it.toInt() },
            Rejections.atLeast(1),
            emptyList()
    )

    /**
     * This is the first option with a ConfigDependency. The entry names the legacy key
     * stepLengthStdDev in SensorStore.instance.motionSection() and passes the identity lambda { it
     * }, so the legacy text is handed over unchanged. Only nonDetectedRadiosUsage further down
     * uses a lambda that changes the text. toKeyValuePairs does not write this option back.
     */
    val stepLengthStdDevAndroid = ConfigOption(
            "stepLengthStdDev_android",
            0.7,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.FREQUENT),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            listOf(
                    ConfigDependency(
                            "stepLengthStdDev",
                            SensorStore.instance.motionSection(),
                            { it }
                    )
            )
    )

    /**
     * Carries three tags. Its dependency names headingStdDev in motionSection(), the same section
     * that stepLengthStdDevAndroid reads from.
     */
    val headingStdDevAndroid = ConfigOption(
            "headingStdDev_android",
            0.5,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING,
                    ConfigTag.FREQUENT
            ),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            listOf(
                    ConfigDependency(
                            "headingStdDev",
                            SensorStore.instance.motionSection(),
                            { it }
                    )
            )
    )

    /**
     * Default 0.1, below the 1.0 default of minInitPositionStdDev. The two are separate options,
     * and nothing here links them or checks their order.
     */
    val initPositionStdDevForSubpath = ConfigOption(
            "initPositionStdDevForSubpath",
            0.1,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            emptyList()
    )

    val minInitPositionStdDev = ConfigOption(
            "minInitPositionStdDev",
            1.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            emptyList()
    )

    /**
     * This is the only option checked by Rejections.between(0.0, 1.0). Its default of 0.9 lies
     * inside that range.
     */
    val minEffectiveNumber = ConfigOption(
            "minEffectiveNumber",
            0.9,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            Rejections.between(0.0, 1.0),
            emptyList()
    )

    /**
     * Default 1.25, tagged for both ANDROID and IOS, with the Rejections.negative rule attached.
     */
    val stdToUncertaintyRadiusFactor = ConfigOption(
            "stdToUncertaintyRadiusFactor",
            1.25,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.IOS),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            emptyList()
    )

    /**
     * getFirstThreshold() returns this option. Its legacy key wifiReinitThresh lives in
     * reinitSection(), and toKeyValuePairs does not write it back. Default 0.9181.
     */
    val radioReinitThreshAndroid = ConfigOption(
            "radioReinitThresh_android",
            0.9181,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.FREQUENT),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "wifiReinitThresh",
                            SensorStore.instance.reinitSection(),
                            { it }
                    )
            )
    )

    /**
     * getThirdThreshold() returns this option. Its default of 1.275 equals that of
     * radioReinitGlobalThreshAndroid, but the two have separate legacy keys in reinitSection().
     */
    val radioReinitFloorThreshAndroid = ConfigOption(
            "radioReinitFloorThresh_android",
            1.275,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "wifiReinitFloorThresh",
                            SensorStore.instance.reinitSection(),
                            { it }
                    )
            )
    )

    /**
     * getFourthThreshold() returns this option. It shares its default with the floor threshold
     * above, so changing one does not move the other.
     */
    val radioReinitGlobalThreshAndroid = ConfigOption(
            "radioReinitGlobalThresh_android",
            1.275,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "wifiReinitGlobalThresh",
                            SensorStore.instance.reinitSection(),
                            { it }
                    )
            )
    )

    /**
     * getFifthThresholdFactor() returns this option, default 2.0. It carries no dependency entry.
     */
    val quickRadioReinitThreshFactorAndroid = ConfigOption(
            "quickRadioReinitThreshFactor_android",
            2.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Exported as minWifiLikelihood through get().toString(), so the default leaves as the text
     * "0.0".
     */
    val minRadioLikelihoodAndroid = ConfigOption(
            "minRadioLikelihood_android",
            0.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            listOf(
                    ConfigDependency(
                            "minWifiLikelihood",
                            SensorStore.instance.radioSection(),
                            { it }
                    )
            )
    )

    /**
     * Default -100.0. getIntegrationLowerBound() subtracts getReferenceRssi() from it, which gives
     * -100.0 - (-90.0) = -10.0 with the defaults. toKeyValuePairs exports it under
     * minWifiExpectedLevel as "-100.0".
     */
    val minRadioExpectedLevelAndroid = ConfigOption(
            "minRadioExpectedLevel_android",
            -100.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.FREQUENT
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "minWifiExpectedLevel",
                            SensorStore.instance.radioSection(),
                            { it }
                    )
            )
    )

    /**
     * getMeasurementVariance() returns this option, and toKeyValuePairs exports it under the
     * legacy key bluetoothMeasurementVariance. The property name and the legacy key both refer to
     * this one option.
     */
    val radioMeasurementVarianceAndroid = ConfigOption(
            "radioMeasurementVariance_android",
            80.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "bluetoothMeasurementVariance",
                            SensorStore.instance.radioSection(),
                            { it }
                    )
            )
    )

    /**
     * Integer default 2, exported under minNrWifi as "2". Stored text such as "2.0" would fail in
     * toInt().
     */
    val minNrRadioAndroid = ConfigOption(
            "minNrRadio_android",
            2,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.FREQUENT
            ),
            { it.toString() },
            { it.toInt() },
            null,
            listOf(
                    ConfigDependency(
                            "minNrWifi",
                            SensorStore.instance.radioSection(),
                            { it }
                    )
            )
    )

    /**
     * Boolean options parse with String.toBoolean(), which returns true only for "true" in any
     * letter case. Texts such as "1" or "yes" load as false rather than failing.
     */
    val usePressure = ConfigOption(
            "usePressure",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default true, tagged ANDROID only, with no rule and no dependency.
     */
    val allowNetworkMapBasedFloorTransitions = ConfigOption(
            "allowNetworkMapBasedFloorTransitions",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default false, tagged EXPERIMENTAL alongside ANDROID.
     */
    val teleportThroughFloorConnectingLinks = ConfigOption(
            "teleportThroughFloorConnectingLinks",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.EXPERIMENTAL
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * stdDevMin (1.5) and stdDevMax (20.0) are independent options. Nothing here checks that the
     * minimum stays below the maximum, and neither option has a Rejections rule.
     */
    val stdDevMin = ConfigOption(
            "stdDevMin",
            1.5,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val stdDevMax = ConfigOption(
            "stdDevMax",
            20.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 0, with no Rejections rule attached.
     */
    val nonStandardUpdateThresholdAndroid = ConfigOption(
            "nonStandardUpdateThreshold_android",
            0,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * This option and stepsToUnconfirmedIos both name the legacy key stepsToUnconfirmed in
     * motionSection(). Their defaults differ, 5 here and 10 for the IOS one, and their tags split
     * them between ANDROID and IOS.
     */
    val stepsToUnconfirmedAndroid = ConfigOption(
            "stepsToUnconfirmed_android",
            5,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.toString() },
            { it.toInt() },
            null,
            listOf(
                    ConfigDependency(
                            "stepsToUnconfirmed",
                            SensorStore.instance.motionSection(),
                            { it }
                    )
            )
    )

    val stepsToUnconfirmedIos = ConfigOption(
            "stepsToUnconfirmed_ios",
            10,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.IOS,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.toString() },
            { it.toInt() },
            null,
            listOf(
                    ConfigDependency(
                            "stepsToUnconfirmed",
                            SensorStore.instance.motionSection(),
                            { it }
                    )
            )
    )

    /**
     * Default 10, the same number as stepsToUnconfirmedIos. It is a separate option with no
     * dependency.
     */
    val stepsToNoLocationAvailable = ConfigOption(
            "stepsToNoLocationAvailable",
            10,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * Default 3, one more than the default of minNrRadioAndroid. The two are separate integers
     * with no cross check.
     */
    val minNrRadioForReinit = ConfigOption(
            "minNrRadioForReinit",
            3,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * Default 2. This one option is read in two places: getHealthLimit() returns it, and
     * toKeyValuePairs exports it as wifiReinitCounterThreshold, so one change moves both.
     */
    val radioReinitCounterThresholdAndroid = ConfigOption(
            "radioReinitCounterThreshold_android",
            2,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toInt() },
            null,
            listOf(
                    ConfigDependency(
                            "wifiReinitCounterThreshold",
                            SensorStore.instance.radioSection(),
                            { it }
                    )
            )
    )

    /**
     * alwaysDoGlobalReinit and the three reinit enable flags below are four independent booleans.
     * Nothing in this class combines them.
     */
    val alwaysDoGlobalReinit = ConfigOption(
            "alwaysDoGlobalReinit",
            false,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default true, like floorReinitEnabled and globalReinitEnabled, each set on its own.
     */
    val localReinitEnabled = ConfigOption(
            "localReinitEnabled",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val floorReinitEnabled = ConfigOption(
            "floorReinitEnabled",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val globalReinitEnabled = ConfigOption(
            "globalReinitEnabled",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val preventReinitInWeakRegions = ConfigOption(
            "preventReinitInWeakRegions",
            false,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Enum options pass the enum class itself and store the constant's name. They parse with
     * valueOf, which is case-sensitive and throws IllegalArgumentException for text that names no
     * constant, such as "gauss" for GAUSS.
     */
    val radioLikelihoodModelsType = ConfigOption(
            "radioLikelihoodModelsType",
            RadioLikelihoodModelType.GAUSS,
            RadioLikelihoodModelType::class.java,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.name },
            { RadioLikelihoodModelType.valueOf(it) },
            null,
            emptyList()
    )

    /**
     * Default true. From here, many options carry the DETECT_OUTSIDE_MAP tag together with ANDROID
     * and RADIO.
     */
    val useDetectedRadios = ConfigOption(
            "useDetectedRadios",
            true,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * This option is stored by enum name but fed from the boolean legacy key useNonDetectedRadios
     * in detectionSection(). That key can only produce two of the constants, ALWAYS and NONE.
     */
    val nonDetectedRadiosUsage = ConfigOption(
            "nonDetectedRadiosUsage",
            NonDetectedRadiosUsage.NONE,
            NonDetectedRadiosUsage::class.java,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.name },
            { NonDetectedRadiosUsage.valueOf(it) },
            null,
            listOf(
                    ConfigDependency(
                            "useNonDetectedRadios",
                            SensorStore.instance.detectionSection(),
                            {
                                // toBoolean() is true only for "true" in any letter case, so
                                // "TRUE" becomes "ALWAYS" while "1" becomes "NONE". The lambda
                                // returns a constant name, the same text form that the option's
                                // own parser reads with valueOf.
                                if (it.toBoolean()) NonDetectedRadiosUsage.ALWAYS.name
                                else NonDetectedRadiosUsage.NONE.name
                            }
                    )
            )
    )

    /**
     * getRecentWindowSeconds() returns this option, default 10.0. It is the one named getter
     * placed among the numbered ones.
     */
    val recentlySeenBeaconTimeInSeconds = ConfigOption(
            "recentlySeenBeaconTimeInSeconds",
            10.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Integer default 2, with no rule.
     */
    val numNeverSeenBeaconsIgnoredForNegInfo = ConfigOption(
            "numNeverSeenBeaconsIgnoredForNegInfo",
            2,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    val impactFactorForNegativeInfo = ConfigOption(
            "impactFactorForNegativeInfo",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val useInformativeScanCheck = ConfigOption(
            "useInformativeScanCheck",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default 10. It is separate from the useInformativeScanCheck flag above, which defaults to
     * false.
     */
    val nonInformativeScansThreshold = ConfigOption(
            "nonInformativeScansThreshold",
            10,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * getAbsoluteScoreThreshold() returns this option, default 1.1.
     */
    val scanMeasureGridFactor = ConfigOption(
            "scanMeasureGridFactor",
            1.1,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * getRelativeScoreFactor() returns this option, default 0.5.
     */
    val scanMeasureRelativeGridWildcardThreshold = ConfigOption(
            "scanMeasureRelativeGridWildcardThreshold",
            0.5,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * getMinimumScore() returns this option, default 0.4.
     */
    val scanMeasureInformativeThreshold = ConfigOption(
            "scanMeasureInformativeThreshold",
            0.4,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * getReferenceRssi() returns this option, and both integration bounds subtract it. With the
     * default of -90.0 the bounds are -100 - (-90) = -10 and -75 - (-90) = 15. A new value shifts
     * both bounds by the same amount and leaves getIntegrationSteps() unchanged.
     */
    val scanMeasureInformativeLevel = ConfigOption(
            "scanMeasureInformativeLevel",
            -90.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * getSelectionStrategy() returns this option. The default constant TimeWindow is written in
     * mixed case, so the stored name, and the text valueOf accepts, is exactly "TimeWindow".
     */
    val radioScanBufferMethodAndroid = ConfigOption(
            "radioScanBufferMethod_android",
            SelectionStrategy.TimeWindow,
            SelectionStrategy::class.java,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.name },
            { SelectionStrategy.valueOf(it) },
            null,
            emptyList()
    )

    /**
     * getMinRssi() returns this option, default -80.0.
     */
    val radioScanBufferMinRssiAndroid = ConfigOption(
            "radioScanBufferMinRssi_android",
            -80.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * getMaxRadioCount() returns this option, default 10.
     */
    val radioScanBufferMinScanSizeAndroid = ConfigOption(
            "radioScanBufferMinScanSize_android",
            10,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * getMaxAgeSeconds() returns this option, default 0.0. Its dependency reads the legacy key
     * radioScanBufferTimeThresholdInNanos_android from scanBufferSection() with the identity
     * lambda, and toKeyValuePairs writes get().toString() back to that same key, so the same text
     * travels both ways.
     */
    val radioScanBufferTimeThresholdInSecondsAndroid = ConfigOption(
            "radioScanBufferTimeThresholdInSeconds_android",
            0.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            listOf(
                    ConfigDependency(
                            "radioScanBufferTimeThresholdInNanos_android",
                            SensorStore.instance.scanBufferSection(),
                            { it }
                    )
            )
    )

    /**
     * The property name leaves out the word Number that appears in its key string. Default 10.
     */
    val radioScanBufferStrongestMeasurementsAndroid = ConfigOption(
            "radioScanBufferNumberOfStrongestMeasurements_android",
            10,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * The six recursiveRelative options that follow are ANDROID and RADIO values with no rule or
     * dependency. Five are doubles, and recursiveRelativeUpdateMinRadioThresh is the one integer.
     */
    val recursiveRelativeProcessNoiseStdDevAndroid = ConfigOption(
            "recursiveRelativeProcessNoiseStdDev_android",
            0.1,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val recursiveRelativeMeasurementNoiseStdDevAndroid = ConfigOption(
            "recursiveRelativeMeasurementNoiseStdDev_android",
            0.3,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val recursiveRelativeInitialStdDevAndroid = ConfigOption(
            "recursiveRelativeInitialStdDev_android",
            1.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val recursiveRelativeUpdateStdDevThreshAndroid = ConfigOption(
            "recursiveRelativeUpdateStdDevThresh_android",
            0.3,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Integer default 5, parsed with toInt(), unlike its double neighbours.
     */
    val recursiveRelativeUpdateMinRadioThreshAndroid = ConfigOption(
            "recursiveRelativeUpdateMinRadioThresh_android",
            5,
            Int::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    val recursiveRelativeUseEstimateStdDevThreshAndroid = ConfigOption(
            "recursiveRelativeUseEstimateStdDevThresh_android",
            0.2,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * The radioLikelihoodModelsNegativeInfo_ keys group six options. The three reinit thresholds
     * among them have negative defaults, while the positive radioReinit options above are the ones
     * getFirstThreshold, getThirdThreshold and getFourthThreshold return.
     */
    val radioLikelihoodNegativeInfoBleMeasVariance = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_bleMeasVariance",
            15.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val radioLikelihoodNegativeInfoRadioReinitThresh = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_radioReinitThresh",
            -1.35,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * The long decimal is the exact double literal. The floor and global variants share it, but
     * editing one does not change the other.
     */
    val radioLikelihoodNegativeInfoRadioReinitFloorThresh = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_radioReinitFloorThresh",
            -1.4175000000000002,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val radioLikelihoodNegativeInfoRadioReinitGlobalThresh = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_radioReinitGlobalThresh",
            -1.4175000000000002,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val radioLikelihoodNegativeInfoMinNrRadio = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_minNrRadio",
            3,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * Default 40.0, with no rule and no dependency.
     */
    val radioLikelihoodNegativeInfoRadioMissingVariance = ConfigOption(
            "radioLikelihoodModelsNegativeInfo_radioMissingVariance",
            40.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * isNormalizedByScanCount() reads this option inverted: the default true makes that getter
     * return false, and setting this to false makes it return true.
     */
    val reinitMeasureMinMseNormalizeWithNumParticles = ConfigOption(
            "reinitMeasureMinMse_normalizeWithNumParticles",
            true,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default -75.0. getIntegrationUpperBound() returns this minus getReferenceRssi(), which gives
     * -75.0 - (-90.0) = 15.0 with the defaults.
     */
    val minRadioMissingLevel = ConfigOption(
            "minRadioMissingLevel",
            -75.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO,
                    ConfigTag.DETECT_OUTSIDE_MAP
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default true, tagged ANDROID and RADIO.
     */
    val useRadioConversion = ConfigOption(
            "useRadioConversion",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID, ConfigTag.RADIO),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * The three STATE_MACHINE options hold a 0.9 threshold, a 20.0 threshold and an integer count
     * of 10. None of them has a Rejections rule.
     */
    val floorNrProbabilityThreshold = ConfigOption(
            "floorNrProbabilityThreshold",
            0.9,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.STATE_MACHINE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val posStdDevThreshold = ConfigOption(
            "posStdDevThreshold",
            20.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.STATE_MACHINE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val nbrOfLocationNotAvailableThreshold = ConfigOption(
            "nbrOfLocationNotAvailableThreshold",
            10,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.STATE_MACHINE
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * Enum default ORIGINAL, stored as the text "ORIGINAL". It is tagged FREQUENT, like the step
     * and heading standard deviation options.
     */
    val navFilterModule = ConfigOption(
            "navFilterModule",
            NavFilterModule.ORIGINAL,
            NavFilterModule::class.java,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.FREQUENT
            ),
            { it.name },
            { NavFilterModule.valueOf(it) },
            null,
            emptyList()
    )

    /**
     * Carries three tags, including DEBUGGING. Default false.
     */
    val alwaysNotifySdkDelegatesWithLocation = ConfigOption(
            "alwaysNotifySdkDelegatesWithLocation",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT,
                    ConfigTag.DEBUGGING
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * The three outlier thresholds default to -10.0, 30.0 and -30.0. The last two mirror each
     * other but are separate options, so one can change without the other.
     */
    val outlierRejectionMaxThreshold = ConfigOption(
            "outlierRejectionMaxThreshold",
            -10.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.OUTLIER_REJECTION
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val outlierRejectionMaxPosDiffThreshold = ConfigOption(
            "outlierRejectionMaxPosDiffThreshold",
            30.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.OUTLIER_REJECTION
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val outlierRejectionMaxNegDiffThreshold = ConfigOption(
            "outlierRejectionMaxNegDiffThreshold",
            -30.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.OUTLIER_REJECTION
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Enum default BASIC_REJECTION, parsed with valueOf like the other enum options.
     */
    val outlierRejectionMethod = ConfigOption(
            "outlierRejectionMethod",
            OutlierRejectionType.BASIC_REJECTION,
            OutlierRejectionType::class.java,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.OUTLIER_REJECTION
            ),
            { it.name },
            { OutlierRejectionType.valueOf(it) },
            null,
            emptyList()
    )

    /**
     * The four posSmoother numbers carry ANDROID, NAVFILTER_OUTPUT and IOS, while
     * posSmootherMethod below carries only ANDROID and NAVFILTER_OUTPUT.
     */
    val posSmootherMaxUnfilterUpdates = ConfigOption(
            "posSmootherMaxUnfilterUpdates",
            3,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    /**
     * The standing default of 0.25 sits beside the walking default of 0.75. Neither has a rule
     * like the between check on minEffectiveNumber.
     */
    val posSmootherLambdaStanding = ConfigOption(
            "posSmootherLambdaStanding",
            0.25,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val posSmootherLambdaWalking = ConfigOption(
            "posSmootherLambdaWalking",
            0.75,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 10.0, with no rule.
     */
    val posSmootherDistanceThreshold = ConfigOption(
            "posSmootherDistanceThreshold",
            10.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Enum default LAMBDA_FILTER, stored by name.
     */
    val posSmootherMethod = ConfigOption(
            "posSmootherMethod",
            PosSmootherType.LAMBDA_FILTER,
            PosSmootherType::class.java,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.NAVFILTER_OUTPUT
            ),
            { it.name },
            { PosSmootherType.valueOf(it) },
            null,
            emptyList()
    )

    val simulatorTestJumpFactor = ConfigOption(
            "simulatorTestJumpFactor",
            0.25,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Tagged RADIO, while simulatorTestJumpFactor above is tagged ANDROID only.
     */
    val simulatorTestJumpHeadingDependant = ConfigOption(
            "simulatorTestJumpHeadingDependant",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * getSnapDistance() returns this option, default 0.5.
     */
    val deadEndDistanceThreshold = ConfigOption(
            "deadEndDistanceThreshold",
            0.5,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * isPenalizeDeadEnds() is true only when this value is at most 0.0. The default of 0.75 gives
     * false, and a negative value such as -0.1 gives true as well.
     */
    val softDeadEndFactor = ConfigOption(
            "softDeadEndFactor",
            0.75,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * The four step frequency thresholds form two pairs with different values in each direction:
     * standing to walking at 1.0 and back at 0.5, walking to running at 2.5 and back at 2.0. Each
     * is its own option, and nothing here keeps the upward value above the downward one.
     */
    val standingToWalkingStepFreqThreshold = ConfigOption(
            "standingToWalkingStepFreqThreshold",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val walkingToStandingStepFreqThreshold = ConfigOption(
            "walkingToStandingStepFreqThreshold",
            0.5,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Tagged ANDROID only, like runningToWalkingStepFreqThreshold, while the standing and walking
     * pair above also carry IOS.
     */
    val walkingToRunningStepFreqThreshold = ConfigOption(
            "walkingToRunningStepFreqThreshold",
            2.5,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val runningToWalkingStepFreqThreshold = ConfigOption(
            "runningToWalkingStepFreqThreshold",
            2.0,
            Double::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * lambdaStepDetected (0.75) and lambdaNoStep (0.99) are separate doubles with no range rule.
     */
    val lambdaStepDetected = ConfigOption(
            "lambdaStepDetected",
            0.75,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val lambdaNoStep = ConfigOption(
            "lambdaNoStep",
            0.99,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default false, with no rule and no dependency.
     */
    val interpolateWithLevelFloor = ConfigOption(
            "interpolateWithLevelFloor",
            false,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val useAdaptiveStepLength = ConfigOption(
            "useAdaptiveStepLength",
            true,
            Boolean::class.javaObjectType,
            listOf(ConfigTag.ANDROID),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val pressureUpdateIntervalTimeInSec = ConfigOption(
            "pressureUpdateIntervalTimeInSec",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * The horizontal default of 0.3 is three times the vertical default of 0.1 below. They are
     * independent options.
     */
    val horizontalTimeUpdateStdDev = ConfigOption(
            "horizontalTimeUpdateStdDev",
            0.3,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val verticalTimeUpdateStdDev = ConfigOption(
            "verticalTimeUpdateStdDev",
            0.1,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 0.75, tagged ANDROID and RADIO.
     */
    val escalatorSpeed = ConfigOption(
            "escalatorSpeed",
            0.75,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val useQboostingForPressureFilter = ConfigOption(
            "useQboostingForPressureFilter",
            true,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    val lowerRadioWeightsAtElevator = ConfigOption(
            "lowerRadioWeightsAtElevator",
            true,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * Default false, with no rule.
     */
    val allowLoopBackOnCurrentLink = ConfigOption(
            "allowLoopBackOnCurrentLink",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.RADIO
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * This is the last option built with Rejections.negative. Default 1.0.
     */
    val minNodeDistThreshold = ConfigOption(
            "minNodeDistThreshold",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.IOS
            ),
            { it.toString() },
            { it.toDouble() },
            Rejections.negative<Double>(),
            emptyList()
    )

    /**
     * The heading bias options come in pairs of a uniform ratio and a standard deviation: 0.02 and
     * 0.02 here, and 0.0 and 0.14 for the two radio variants below.
     */
    val headingBiasProcessNoiseUniformRatioAndroid = ConfigOption(
            "headingBiasProcessNoiseUniformRatio_android",
            0.02,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val headingBiasProcessNoiseStdDevAndroid = ConfigOption(
            "headingBiasProcessNoiseStdDev_android",
            0.02,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val headingBiasRadioProcessNoiseUniformRatioAndroid = ConfigOption(
            "headingBiasRadioProcessNoiseUniformRatio_android",
            0.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.IOS,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val headingBiasRadioProcessNoiseStdDevAndroid = ConfigOption(
            "headingBiasRadioProcessNoiseStdDev_android",
            0.14,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.IOS,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Integer default 10. The two radian thresholds that follow are doubles with no rule.
     */
    val headingSwitcherTransitionStepsAndroid = ConfigOption(
            "headingSwitcherTransitionSteps_android",
            10,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    // 70 degrees in radians
    val headingSwitcherThresholdToNavFilterInRadAndroid = ConfigOption(
            "headingSwitcherThresholdToNavFilterInRad_android",
            1.2217304763960306,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    // 85 degrees in radians
    val headingSwitcherThresholdToMotionSensorInRadAndroid = ConfigOption(
            "headingSwitcherThresholdToMotionSensorInRad_android",
            1.4835298641951802,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.HEADING
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * maxDistanceForSteady (2.0) is twice maxFilteredDistanceForSteady (1.0) below. Like the rest
     * of the POS_VARIABILITY_STATE options, neither has a rule or dependency.
     */
    val maxDistanceForSteadyAndroid = ConfigOption(
            "maxDistanceForSteady_android",
            2.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 0.3, tagged ANDROID and POS_VARIABILITY_STATE.
     */
    val posFilterLambdaForSteadyAndroid = ConfigOption(
            "posFilterLambdaForSteady_android",
            0.3,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val maxFilteredDistanceForSteadyAndroid = ConfigOption(
            "maxFilteredDistanceForSteady_android",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    val posStdDevFactorForSteadyAndroid = ConfigOption(
            "posStdDevFactorForSteady_android",
            1.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default 5.0, separate from the 1.0 factor above.
     */
    val maxPosStdDevForSteadyAndroid = ConfigOption(
            "maxPosStdDevForSteady_android",
            5.0,
            Double::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toDouble() },
            null,
            emptyList()
    )

    /**
     * Default false. This is the only boolean in the POS_VARIABILITY_STATE group.
     */
    val requireLocationConfirmedForSteadyAndroid = ConfigOption(
            "requireLocationConfirmedForSteady_android",
            false,
            Boolean::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toBoolean() },
            null,
            emptyList()
    )

    /**
     * settledCounterThreshold (6) and settledCounterDecreaseSize (3) below are separate integers
     * with no rule.
     */
    val settledCounterThresholdAndroid = ConfigOption(
            "settledCounterThreshold_android",
            6,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    val settledCounterDecreaseSizeAndroid = ConfigOption(
            "settledCounterDecreaseSize_android",
            3,
            Int::class.javaObjectType,
            listOf(
                    ConfigTag.ANDROID,
                    ConfigTag.POS_VARIABILITY_STATE
            ),
            { it.toString() },
            { it.toInt() },
            null,
            emptyList()
    )

    // Current values under their legacy keys; with setOnly, only options that have been set.
    override fun toKeyValuePairs(setOnly: Boolean): List<Pair<String, String?>> {
        // A new list is built on each call, so a caller may keep or change the result without
        // affecting the options. Pairs go in a fixed order, with at most one per option.
        val pairs = mutableListOf<Pair<String, String?>>()
        // With setOnly false, every branch adds a pair, giving exactly seven. With setOnly true, a
        // pair appears only for an option whose isSet() is true, so if none of the seven is set
        // the list is empty.
        if (!setOnly || nonDetectedRadiosUsage.isSet())
            // The enum is turned back into the boolean text of the legacy key
            // useNonDetectedRadios, the reverse of the dependency lambda on that option.
            pairs.add("useNonDetectedRadios" to when (nonDetectedRadiosUsage.get()) {
                // REINIT shares "false" with NONE, so a round trip through the legacy key turns
                // REINIT into NONE: REINIT becomes "false", toBoolean() gives false, and the
                // dependency lambda yields "NONE".
                NonDetectedRadiosUsage.NONE,
                NonDetectedRadiosUsage.REINIT -> "false"
                // UNDEFINED has no boolean form and is exported with a null value, which is why
                // the pair's second type is String?.
                NonDetectedRadiosUsage.UNDEFINED -> null
                NonDetectedRadiosUsage.ALWAYS -> "true"
            })
        if (!setOnly || radioScanBufferTimeThresholdInSecondsAndroid.isSet())
            // This entry and the remaining ones use get().toString(), so a Double of 0.0 becomes
            // "0.0" and an Int of 2 becomes "2".
            pairs.add("radioScanBufferTimeThresholdInNanos_android" to radioScanBufferTimeThresholdInSecondsAndroid.get().toString())
        if (!setOnly || minRadioLikelihoodAndroid.isSet())
            pairs.add("minWifiLikelihood" to minRadioLikelihoodAndroid.get().toString())
        if (!setOnly || minRadioExpectedLevelAndroid.isSet())
            pairs.add("minWifiExpectedLevel" to minRadioExpectedLevelAndroid.get().toString())
        if (!setOnly || radioMeasurementVarianceAndroid.isSet())
            // The value of radioMeasurementVarianceAndroid goes out under
            // bluetoothMeasurementVariance, matching that option's dependency key.
            pairs.add("bluetoothMeasurementVariance" to radioMeasurementVarianceAndroid.get().toString())
        if (!setOnly || minNrRadioAndroid.isSet())
            pairs.add("minNrWifi" to minNrRadioAndroid.get().toString())
        if (!setOnly || radioReinitCounterThresholdAndroid.isSet())
            // getHealthLimit() returns this same option.
            pairs.add("wifiReinitCounterThreshold" to radioReinitCounterThresholdAndroid.get().toString())
        // Options whose dependencies point at motionSection() or reinitSection() are not written
        // in this list.
        return pairs
    }

    // The radio facet of the options, as ProbabilisticFilter and the sample buffers read it.

    @Volatile
    private var snapshot: SettingsSnapshot? = null

    override fun setSnapshot(snapshot: SettingsSnapshot?) {
        // Stores the reference as given, null included. @Volatile makes a store from one thread
        // visible to a later getSnapshot() on another thread; if two threads set it, the last
        // write wins.
        this.snapshot = snapshot
    }

    /**
     * Returns null until setSnapshot has been called with a value. Nothing here builds the
     * snapshot from the options.
     */
    override fun getSnapshot(): SettingsSnapshot? = snapshot

    /**
     * Reads the option on every call, so a new value is seen on the next call. Default 0.9181.
     */
    override fun getFirstThreshold(): Double = radioReinitThreshAndroid.get()

    /**
     * Default 1.275.
     */
    override fun getThirdThreshold(): Double = radioReinitFloorThreshAndroid.get()

    /**
     * Default 1.275, taken from the global option rather than the floor option above.
     */
    override fun getFourthThreshold(): Double = radioReinitGlobalThreshAndroid.get()

    /** Averaging over the particles is the opposite of averaging over the scan count. */
    override fun isNormalizedByScanCount(): Boolean = !reinitMeasureMinMseNormalizeWithNumParticles.get()

    /**
     * Default 2.0.
     */
    override fun getFifthThresholdFactor(): Double = quickRadioReinitThreshFactorAndroid.get()

    override fun getAbsoluteScoreThreshold(): Double = scanMeasureGridFactor.get()

    override fun getRelativeScoreFactor(): Double = scanMeasureRelativeGridWildcardThreshold.get()

    override fun getMinimumScore(): Double = scanMeasureInformativeThreshold.get()

    /** From the weakest level a radio is expected at ... */
    override fun getIntegrationLowerBound(): Double = minRadioExpectedLevelAndroid.get() - getReferenceRssi()

    /** ... to the level below which a radio counts as missing. */
    override fun getIntegrationUpperBound(): Double = minRadioMissingLevel.get() - getReferenceRssi()

    /** One step per dB. */
    override fun getIntegrationSteps(): Int = Math.max(1, Math.ceil(getIntegrationUpperBound() - getIntegrationLowerBound()).toInt())

    override fun getMeasurementVariance(): Double = radioMeasurementVarianceAndroid.get()

    /**
     * getIntegrationSteps() takes the ceiling of upper minus lower, where this value cancels out.
     * With the defaults that is ceil(15.0 - (-10.0)) = 25. If the missing level is at or below the
     * expected level, such as both at -90.0, ceil(0.0) = 0 is raised to 1 by Math.max.
     */
    override fun getReferenceRssi(): Double = scanMeasureInformativeLevel.get()

    override fun getSelectionStrategy(): SelectionStrategy = radioScanBufferMethodAndroid.get()

    override fun getMinRssi(): Double = radioScanBufferMinRssiAndroid.get()

    /**
     * Default 10, taken from radioScanBufferMinScanSize_android.
     */
    override fun getMaxRadioCount(): Int = radioScanBufferMinScanSizeAndroid.get()

    /**
     * Default 0.0.
     */
    override fun getMaxAgeSeconds(): Double = radioScanBufferTimeThresholdInSecondsAndroid.get()

    /** RadioOption and RadioProfile have no values. */
    override fun getRadioOption(): RadioOption? = null

    override fun getRadioProfile(): RadioProfile? = null

    // RadioSettings declares these without a name and no code reads them.
    override fun isSetting10(): Boolean = unnamed(10)
    override fun isSetting12(): Boolean = unnamed(12)
    /**
     * Each numbered getter calls unnamed with its own number. For example, getSetting15() throws
     * UnsupportedOperationException with the text "RadioSettings setting 15 has no name" instead
     * of returning a value.
     */
    override fun getSetting15(): Int = unnamed(15)
    override fun getSetting19(): Double = unnamed(19)
    /**
     * The one named getter in this run. It returns recentlySeenBeaconTimeInSeconds, default 10.0,
     * and does not throw.
     */
    override fun getRecentWindowSeconds(): Double = recentlySeenBeaconTimeInSeconds.get()
    override fun getSetting25(): Int = unnamed(25)
    override fun getSetting26(): Double = unnamed(26)
    override fun getSetting27(): Double = unnamed(27)
    override fun getSetting28(): Double = unnamed(28)
    override fun getSetting29(): Double = unnamed(29)
    override fun getSetting30(): Int = unnamed(30)
    override fun getSetting31(): Double = unnamed(31)
    override fun getSetting32(): Double = unnamed(32)
    override fun getSetting33(): Double = unnamed(33)
    override fun getSetting34(): Double = unnamed(34)
    override fun getSetting35(): Double = unnamed(35)
    override fun getSetting36(): Int = unnamed(36)
    override fun getSetting37(): Double = unnamed(37)
    override fun isSetting38(): Boolean = unnamed(38)
    override fun getSetting39(): Double = unnamed(39)
    override fun getSetting40(): Int = unnamed(40)

    /**
     * The body is a throw, of type Nothing, which Kotlin accepts as any T. That lets one helper
     * serve the Boolean, Int and Double getters above, with T inferred from each caller's declared
     * return type.
     */
    private fun <T> unnamed(number: Int): T = throw UnsupportedOperationException("RadioSettings setting $number has no name")

    // The path network facet (StepConstraintHandler, HealthCounter).

    override fun getSnapDistance(): Double = deadEndDistanceThreshold.get()

    /** A soft dead-end factor of 0 is a hard penalty. */
    override fun isPenalizeDeadEnds(): Boolean = softDeadEndFactor.get() <= 0.0

    /**
     * toKeyValuePairs exports this same option as wifiReinitCounterThreshold. Default 2.
     */
    override fun getHealthLimit(): Int = radioReinitCounterThresholdAndroid.get()
}
