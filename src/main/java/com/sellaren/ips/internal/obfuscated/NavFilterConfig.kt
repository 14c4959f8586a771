package com.sellaren.ips.internal.obfuscated

import kotlin.Pair

/**
 * Every property is an eagerly initialised val, so all options are created in declaration order
 * when the group is constructed, and the SensorStore.Settings version getters passed to the
 * ConfigDependency entries run at that moment too.
 */
internal class NavFilterConfig : ConfigGroup() {
    /**
     * Arguments go in by position: key, default, value class, tags, to-string converter,
     * from-string parser, validator or null, dependencies. Boolean::class.javaObjectType is the
     * boxed java.lang.Boolean class, not the primitive one. String.toBoolean returns true only for
     * "true" in any letter case, so "1" or "yes" parse as false rather than failing.
     */
    val alwaysDoGlobalReinit = ConfigOption("alwaysDoGlobalReinit_ios", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.DEBUGGING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * Tags are a list, so one option can belong to several groups: this one carries only IOS,
     * while alwaysDoGlobalReinit above also carries DEBUGGING.
     */
    val useObsoletePiOver3Model = ConfigOption("useObsoletePiOver3UniformHeadingModelInNetworkMap_ios", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * The default is a fresh MonitoredRegion() for each group instance. The value is written with
     * toString and read back with MonitoredRegion.parse, so any change to MonitoredRegion's
     * toString must still produce text that parse accepts.
     */
    val monitoredRegions = ConfigOption("monitoredRegions", MonitoredRegion(), MonitoredRegion::class.java, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.BACKGROUND), { it.toString() }, { MonitoredRegion.parse(it) }, null, emptyList())
    /**
     * This option has the same round-trip requirement as monitoredRegions, through the same
     * MonitoredRegion.parse.
     */
    val rangedRegions = ConfigOption("rangedRegions", MonitoredRegion(), MonitoredRegion::class.java, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.FREQUENT), { it.toString() }, { MonitoredRegion.parse(it) }, null, emptyList())
    /**
     * Integer options parse with String.toInt, which throws NumberFormatException for text such as
     * "400.0" or "4e2", so overrides must be plain integer strings.
     */
    val p2Param = ConfigOption("p2", 400, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val minInitPositionStd = ConfigOption("minInitPositionStd", 5.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val p6Param = ConfigOption("p6", 0.9, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * Default 1.5 against 0.5 for stepLengthStdDev further down; unlike that option, this one
     * passes no validator, so negative values are accepted here.
     */
    val stepLengthStdDevBtSim = ConfigOption("stepLengthStdDevBTSim", 1.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minNrRadio = ConfigOption("minNrRadio_ios", 2, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val radioReinitThresh = ConfigOption("radioReinitThresh_ios", 0.61, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val radioReinitGlobalThresh = ConfigOption("radioReinitGlobalThresh_ios", 0.9737, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val reinitThreshold = ConfigOption("reinitThreshold", 3, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val nrRadioForReinit = ConfigOption("nrRadioForReinit", 2, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val maxPosStdDevForReinit = ConfigOption("maxPosStdDevForReinit", 30.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val maxRssiThreshold = ConfigOption("maxRssiThreshold", -30.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val maxDiffRssiThreshold = ConfigOption("maxDiffRssiThreshold", 20.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * The dependency key "maxMissedDetectionForUseInReinit" is the same string that
     * toKeyValuePairs writes at the end of the class, so renaming it means changing both places.
     * This is the only ConfigDependency here built with two arguments and no SensorStore.Settings
     * version getter.
     */
    val rssiFilterMaxMissedDetection = ConfigOption("rssiFilterMaxMissedDetection_ios", 2, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toInt() }, null, listOf<ConfigDependency>(ConfigDependency("maxMissedDetectionForUseInReinit", { it.toInt() })))
    val rssiFilterRssiFloor = ConfigOption("rssiFilterRssiFloor_ios", -120.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val rssiFilterLambdaDetection = ConfigOption("rssiFilterLambdaDetection_ios", 0.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val rssiFilterLambdaNonDetection = ConfigOption("rssiFilterLambdaNonDetection_ios", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val useLambdaFilter = ConfigOption("useLambdaFilter", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val turnHeadingEstimateTowardsLink = ConfigOption("turnHeadingEstimateTowardsLink", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val btMeasToUnconfirmed = ConfigOption("btMeasToUnconfirmed", 4, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val stdDevMaxUnconfirmed = ConfigOption("stdDevMaxUnconfirmed", 20.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val disturbanceIndicatorThreshold = ConfigOption("disturbanceIndicatorThreshold", 10.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * The dependency key "floorNrPropabilityThresholdForConfirmed" is a separate string from the
     * option's own key "floorNrProbabilityThresholdForConfirmed"; editing one leaves the other
     * unchanged, so keep each exactly as written.
     */
    val floorNrProbabilityThresholdForConfirmed = ConfigOption("floorNrProbabilityThresholdForConfirmed", 0.9, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toDouble() }, null, listOf<ConfigDependency>(ConfigDependency("floorNrPropabilityThresholdForConfirmed", SensorStore.Settings.getSdkVersion(), { it.toDouble() })))
    val nbrOfLocationNotAvailableThreshold = ConfigOption("nbrOfLocationNotAvailableThreshold_ios", 10, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.STATE_MACHINE), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    /**
     * Keys and property names are independent: this property is useFiltRssiInPfUpdate, but its key
     * is "useFiltRssiInPFUpdate", with different capitals.
     */
    val useFiltRssiInPfUpdate = ConfigOption("useFiltRssiInPFUpdate", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useFiltRssiForReinit = ConfigOption("useFiltRssiForReinit", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val nMaxMissedDisturbanceIndicatorCalc = ConfigOption("nMaxMissedDisturbanceIndicatorCalc", 6, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    /**
     * DEPRECATED is just one more entry in the tag list; the option is declared, parsed and
     * defaulted the same way as the rest, and the same holds for useHeadingInMeasUpdate below.
     */
    val useHeadingInTimeUpdate = ConfigOption("useHeadingInTimeUpdate", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING, ConfigTag.DEPRECATED), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useHeadingInMeasUpdate = ConfigOption("useHeadingInMeasUpdate", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING, ConfigTag.DEPRECATED), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useHeading = ConfigOption("useHeading_ios", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * The default of 25.0 sits above the 1.5 default of minLocationUncertaintyRadius on the next
     * line. Neither option has a validator, so nothing in this class keeps minimum below maximum
     * once either is overridden.
     */
    val maxLocationUncertaintyRadius = ConfigOption("maxLocationUncertaintyRadius", 25.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minLocationUncertaintyRadius = ConfigOption("minLocationUncertaintyRadius", 1.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val initPosStdDevForSubpath = ConfigOption("initPosStdDevForSubpath", 0.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * The key says variance, so the value is in squared units of whatever the radio level is
     * measured in; the default 125.0 is not a standard deviation.
     */
    val radioMeasurementVariance = ConfigOption("radioMeasurementVariance", 125.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minRadioExpectedLevel = ConfigOption("minRadioExpectedLevel", -100.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minRadioLikelihood = ConfigOption("minRadioLikelihood", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val defaultLevelFloor = ConfigOption("defaultLevelFloor", -150.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * The key "btUpdateInterval" is also the dependency key of bleScanTimeForeground further down,
     * and both options default to 1.3.
     */
    val btUpdateInterval = ConfigOption("btUpdateInterval", 1.3, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DEPRECATED), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minNbrOfUsedRadioForConfirmed = ConfigOption("minNbrOfUsedRadioForConfirmed", 2, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val useGenericBleChannel = ConfigOption("useGenericBleChannel", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DEBUGGING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useIbeaconsChannel = ConfigOption("useIbeaconsChannel", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DEBUGGING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val usePosSmoother = ConfigOption("usePosSmoother", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.NAVFILTER_OUTPUT), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val stickToNodeIfSameLink = ConfigOption("stickToNodeIfSameLink", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * Defaults pair true for detected radios with false for non-detected radios on the next line;
     * the two flags are separate options, and neither depends on the other here.
     */
    val useDetectedRadios = ConfigOption("useDetectedRadios_ios", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useNonDetectedRadios = ConfigOption("useNonDetectedRadios_ios", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val ignoreNeverSeenRadios = ConfigOption("ignoreNeverSeenRadios_ios", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val recentlySeenBeaconTimeInSeconds = ConfigOption("recentlySeenBeaconTimeInSeconds_ios", 5.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val radioLikelihoodNegativeInfoBleVariance = ConfigOption("radioLikelihoodModelsNegativeInfo_bleMeasVariance_ios", 15.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * A negative default (-1.35) with no validator. Rejections.negative is used only on
     * stepLengthStdDev and headingStdDev, so options such as this one can take any sign.
     */
    val radioLikelihoodNegativeInfoReinitThresh = ConfigOption("radioLikelihoodModelsNegativeInfo_radioReinitThresh_ios", -1.35, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val radioLikelihoodNegativeInfoMinNrRadio = ConfigOption("radioLikelihoodModelsNegativeInfo_minNrRadio_ios", 3, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    /**
     * This and radioLikelihoodNegativeInfoBleVariance above share the
     * "radioLikelihoodModelsNegativeInfo_" key prefix, while their property names drop the word
     * Models.
     */
    val radioLikelihoodNegativeInfoMissingVariance = ConfigOption("radioLikelihoodModelsNegativeInfo_radioMissingVariance_ios", 40.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val minRadioMissingLevel = ConfigOption("minRadioMissingLevel_ios", -85.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO, ConfigTag.DETECT_OUTSIDE_MAP), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val alwaysNotifySdkDelegatesWithLocationIos = ConfigOption("alwaysNotifySdkDelegatesWithLocationIos", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.DEBUGGING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val useRadioConversion = ConfigOption("useRadioConversionIos", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.RADIO), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val logCoreNavFilterState = ConfigOption("logCoreNavFilterState", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.DEBUGGING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * Enum options are written with name and read with valueOf, so every constant round-trips
     * exactly. valueOf is case-sensitive and throws IllegalArgumentException for any text that is
     * not a constant name, such as "gauss".
     */
    val radioLikelihoodModelsType = ConfigOption("radioLikelihoodModelsType_ios", RadioLikelihoodModelType.GAUSS, RadioLikelihoodModelType::class.java, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.DETECT_OUTSIDE_MAP), { it.name }, { RadioLikelihoodModelType.valueOf(it) }, null, emptyList())
    val estimateHeadingBias = ConfigOption("estimateHeadingBias_ios", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * The uniform-ratio and std-dev pairs on this line and the next three share the HEADING tag.
     * Only the radio std-dev default (0.14) differs from the plain one (0.02); the radio uniform
     * ratio defaults to 0.0.
     */
    val headingBiasProcessNoiseUniformRatio = ConfigOption("headingBiasProcessNoiseUniformRatio_ios", 0.02, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingBiasProcessNoiseStdDev = ConfigOption("headingBiasProcessNoiseStdDev_ios", 0.02, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingBiasRadioProcessNoiseUniformRatio = ConfigOption("headingBiasRadioProcessNoiseUniformRatio_ios", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingBiasRadioProcessNoiseStdDev = ConfigOption("headingBiasRadioProcessNoiseStdDev_ios", 0.14, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingSwitcherTransitionSteps = ConfigOption("headingSwitcherTransitionSteps_ios", 10, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    /**
     * The key marks these thresholds as radians. The default toward the motion sensor on the next
     * line is larger than this one toward the nav filter, so the two leave a gap between them by
     * default; nothing here checks that order.
     */
    val headingSwitcherThresholdToNavFilterInRad = ConfigOption("headingSwitcherThresholdToNavFilterInRad_ios", 1.2217304763960306, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingSwitcherThresholdToMotionSensorInRad = ConfigOption("headingSwitcherThresholdToMotionSensorInRad_ios", 1.4835298641951802, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val headingAvailableOnlyOnNavFilterHeading = ConfigOption("headingAvailableOnlyOnNavFilterHeading_ios", false, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.HEADING), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * This option and the six after it form the BACKGROUND-tagged steady/settled set: two Int
     * counters (6 and 3), one Boolean and four Double limits, all without validators.
     */
    val maxDistanceForSteady = ConfigOption("maxDistanceForSteady_ios", 2.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val posFilterLambdaForSteady = ConfigOption("posFilterLambdaForSteady_ios", 0.3, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val maxFilteredDistanceForSteady = ConfigOption("maxFilteredDistanceForSteady_ios", 1.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val posStdDevFactorForSteady = ConfigOption("posStdDevFactorForSteady_ios", 1.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val maxPosStdDevForSteady = ConfigOption("maxPosStdDevForSteady_ios", 5.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val requireLocationConfirmedForSteady = ConfigOption("requireLocationConfirmedForSteady_ios", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    /**
     * An Int parsed with toInt, so "6" is accepted and "6.0" throws; the same applies to
     * settledCounterDecreaseSize on the next line.
     */
    val settledCounterThreshold = ConfigOption("settledCounterThreshold_ios", 6, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val settledCounterDecreaseSize = ConfigOption("settledCounterDecreaseSize_ios", 3, Int::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND), IdentityConverter.instance, { it.toInt() }, null, emptyList())
    val useAdaptiveIbeaconScanner = ConfigOption("useAdaptiveIbeaconScanner_ios", true, Boolean::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toBoolean() }, null, emptyList())
    val insideTimeThreshold = ConfigOption("insideTimeThreshold_ios", 300.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * Depends on the key "btUpdateInterval" with SensorStore.Settings.getBtSdkVersion(), while the
     * other version-bearing dependencies use getSdkVersion or getStepSdkVersion.
     */
    val bleScanTimeForeground = ConfigOption("bleScanTimeForeground_ios", 1.3, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, listOf<ConfigDependency>(ConfigDependency("btUpdateInterval", SensorStore.Settings.getBtSdkVersion(), { it.toDouble() })))
    /**
     * The key "bleSScanTimeBackgroundHigh_ios" is spelled differently from the property name;
     * overrides must use the key exactly as written here.
     */
    val bleScanTimeBackgroundHigh = ConfigOption("bleSScanTimeBackgroundHigh_ios", 1.3, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val bleScanTimeBackgroundMedium = ConfigOption("bleScanTimeBackgroundMedium_ios", 15.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val bleScanTimeBackgroundLow = ConfigOption("bleScanTimeBackgroundLow_ios", 15.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * Sleep defaults run 0.0, 0.0, 0.0, 60.0 from foreground to background low, pairing with scan
     * defaults of 1.3, 1.3, 15.0 and 15.0 above.
     */
    val bleSleepTimeForeground = ConfigOption("bleSleepTimeForeground_ios", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val bleSleepTimeBackgroundHigh = ConfigOption("bleSleepTimeBackgroundHigh_ios", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val bleSleepTimeBackgroundMedium = ConfigOption("bleSleepTimeBackgroundMedium_ios", 0.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    val bleSleepTimeBackgroundLow = ConfigOption("bleSleepTimeBackgroundLow_ios", 60.0, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.BACKGROUND, ConfigTag.RADIO), IdentityConverter.instance, { it.toDouble() }, null, emptyList())
    /**
     * This option and headingStdDev are the only ones passing Rejections.negative instead of null
     * as the validator. Each lists a dependency whose key is its own key without the "_ios"
     * suffix, together with SensorStore.Settings.getStepSdkVersion().
     */
    val stepLengthStdDev = ConfigOption("stepLengthStdDev_ios", 0.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.FREQUENT), IdentityConverter.instance, { it.toDouble() }, Rejections.negative<Double>(), listOf<ConfigDependency>(ConfigDependency("stepLengthStdDev", SensorStore.Settings.getStepSdkVersion(), { it.toDouble() })))
    val headingStdDev = ConfigOption("headingStdDev_ios", 0.5, Double::class.javaObjectType, listOf<ConfigTag>(ConfigTag.IOS, ConfigTag.FREQUENT), IdentityConverter.instance, { it.toDouble() }, Rejections.negative<Double>(), listOf<ConfigDependency>(ConfigDependency("headingStdDev", SensorStore.Settings.getStepSdkVersion(), { it.toDouble() })))
    /**
     * Default HEADING_AND_DISTANCE_DEPENDENT_UPDATE; like radioLikelihoodModelsType, it is written
     * with name and read with valueOf, so the stored text must be the exact constant name.
     */
    val stepUpdaterMethod = ConfigOption("stepUpdaterMethod_ios", StepUpdaterMethod.HEADING_AND_DISTANCE_DEPENDENT_UPDATE, StepUpdaterMethod::class.java, listOf<ConfigTag>(ConfigTag.IOS), { it.name }, { StepUpdaterMethod.valueOf(it) }, null, emptyList())

    // Also exposes the RSSI filter's missed-detection limit under its legacy key.
    protected override fun toKeyValuePairs(showDefault: Boolean): List<Pair<String, String>> {
        // Starts empty and only this method fills it, so the result has zero or one entry; this
        // method adds no pairs for the other options.
        val params: MutableList<Pair<String, String>> = java.util.ArrayList<Pair<String, String>>()
        // When showDefault is false the pair is always added; when it is true, the pair is added
        // only if the option was explicitly set. With showDefault true and a value left at its
        // default of 2, no pair is produced.
        if (!showDefault || this.rssiFilterMaxMissedDetection.isSet()) {
            // toInt().toString() renders the value as plain digits, so a set value of 4 yields the
            // pair ("maxMissedDetectionForUseInReinit", "4").
            params.add(Pair<String, String>("maxMissedDetectionForUseInReinit", this.rssiFilterMaxMissedDetection.get().toInt().toString()))
        }
        // The mutable ArrayList is returned as a read-only List type; an empty list is a normal
        // result, not an error.
        return params
    }
}
