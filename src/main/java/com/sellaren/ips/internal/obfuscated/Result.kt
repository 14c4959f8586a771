package com.sellaren.ips.internal.obfuscated

/**
 * The outcome of a fetch: a value, or an error of type E.
 */
sealed class Result<out E, out V> {
    class Success<out V>(val value: V) : Result<Nothing, V>()

    class Error<out E>(val value: E) : Result<E, Nothing>()
}

object ResultUtils {
    @JvmStatic
    fun isSuccess(result: Result<*, *>): Boolean = result is Result.Success
}
