package com.sellaren.ips.internal.obfuscated;

/**
 * A function of four arguments, called through invoke. It is a Kotlin function type as well, so
 * Kotlin parameters of that type take it.
 */
public interface Function4<P1, P2, P3, P4, R> extends kotlin.jvm.functions.Function4<P1, P2, P3, P4, R> {
}
