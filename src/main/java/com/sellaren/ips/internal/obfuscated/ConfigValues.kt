package com.sellaren.ips.internal.obfuscated

/** Beacon regions (their UUIDs), monitored or ranged; written as a comma-separated list. */
class MonitoredRegion(val uuids: List<String> = emptyList()) {
    override fun toString(): String = uuids.joinToString(",")

    override fun equals(other: Any?): Boolean = other is MonitoredRegion && other.uuids == uuids

    override fun hashCode(): Int = uuids.hashCode()

    companion object {
        @JvmStatic
        fun parse(text: String): MonitoredRegion =
            MonitoredRegion(text.split(',').map { it.trim() }.filter { it.isNotEmpty() })
    }
}

enum class RadioLikelihoodModelType { GAUSS }

enum class StepUpdaterMethod { HEADING_AND_DISTANCE_DEPENDENT_UPDATE }

/** Whether radios that a scan missed count against a position: never, only to reinitialise, always. */
enum class NonDetectedRadiosUsage { NONE, REINIT, ALWAYS, UNDEFINED }

enum class OutlierRejectionType { BASIC_REJECTION }

enum class PosSmootherType { LAMBDA_FILTER }

enum class NavFilterModule { ORIGINAL }
