/*
 * Empty final subclass carrying ThrowablesKt's inherited members.
 */
package com.sellaren.ips.internal.obfuscated;

public final class ThrowablesJvm extends ThrowablesKt {
}
