package com.sellaren.ips

import java.util.Date

/**
 * A heading angle and the time it was estimated.
 */
data class Heading(val angle: Double, val time: Date)
