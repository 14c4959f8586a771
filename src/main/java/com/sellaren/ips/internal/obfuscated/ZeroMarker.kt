package com.sellaren.ips.internal.obfuscated

/** A marker object, known by identity; its name is only for printing. */
internal class ZeroMarker(private val name: String) {
    override fun toString(): String = name
}
