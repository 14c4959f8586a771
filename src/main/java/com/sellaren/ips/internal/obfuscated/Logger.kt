package com.sellaren.ips.internal.obfuscated

/**
 * The SDK's internal messages, written through [Diagnostics] when its minimum level lets them
 * through (never while the minimum level is 0).
 */
object Logger {
    /** A message of the upload and session clients, at debug level. */
    fun log(message: String) = write(Diagnostics.INSTANCE.levels.debug) { message }

    fun d(message: () -> String) = write(Diagnostics.INSTANCE.levels.debug, message)

    fun e(message: () -> String) = write(Diagnostics.INSTANCE.levels.error, message)

    private fun write(level: Int, message: () -> String) {
        val diagnostics = Diagnostics.INSTANCE
        if (diagnostics.minLevel != 0 && level >= diagnostics.minLevel) {
            diagnostics.logger.log(level, diagnostics.tag, message())
        }
    }
}
