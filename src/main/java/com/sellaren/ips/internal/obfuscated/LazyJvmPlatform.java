/*
 * Public final subclass reaching the lazy factories through LazyJvm.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LazyJvmPlatform extends LazyJvm {
}
