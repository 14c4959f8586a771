/*
 * Empty subclass that inherits LazyKt's static lazy factory methods.
 */
package com.sellaren.ips.internal.obfuscated;

class LazyJvm extends LazyKt {
}
