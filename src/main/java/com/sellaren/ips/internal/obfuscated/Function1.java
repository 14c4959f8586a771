package com.sellaren.ips.internal.obfuscated;

/**
 * A function of one argument, called through invoke. It is a Kotlin function type as well, so
 * Kotlin parameters of that type take it.
 */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
