package com.sellaren.ips.internal.obfuscated;

/**
 * A function of three arguments, called through invoke. It is a Kotlin function type as well, so
 * Kotlin parameters of that type take it.
 */
public interface Function3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
