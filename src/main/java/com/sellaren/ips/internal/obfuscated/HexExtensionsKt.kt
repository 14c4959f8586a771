/*
 * Hex conversion helpers for byte arrays and strings, delegating to Base64Util.
 */
@file:JvmName("HexExtensionsKt")

package com.sellaren.ips.internal.obfuscated

fun ByteArray.toHexString(): String = Base64Util.toHexString(this)

fun String.convertHexToByteArray(): ByteArray = Base64Util.fromHex(this)

fun ByteArray.toHexStringLowerCase(): String = toHexString().lowercase()
