package com.sellaren.ips.internal.obfuscated

/** A 16-bit service UUID as it stands in an advertisement: two bytes, least significant first. */
class ServiceUuid16(private val bytes: ByteArray) {

    override fun equals(other: Any?): Boolean = other is ServiceUuid16 && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = "%04X".format(((bytes[1].toInt() and 0xFF) shl 8) or (bytes[0].toInt() and 0xFF))
}
