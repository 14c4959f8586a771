package com.sellaren.ips.internal.obfuscated;

/**
 * A function of two arguments, called through invoke. It is a Kotlin function type as well, so
 * Kotlin parameters of that type take it.
 */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
