package com.sellaren.ips.internal.obfuscated

fun ByteArray.toHexString(): String = ByteUtils.bytesToHexString(this)

fun String.convertHexToByteArray(): ByteArray = ByteUtils.hexStringToByteArray(this)

/**
 * Same digits as toHexString, with hex letters in lowercase.
 */
fun ByteArray.toHexStringLowerCase(): String = toHexString().lowercase()
