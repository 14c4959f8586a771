package com.sellaren.ips.internal.obfuscated;

/**
 * A function of no arguments, called through invoke. It is a Kotlin function type as well, so
 * Kotlin parameters of that type take it.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
