/*
 * Lists the utility commands, each bound to the one-byte code it is sent with.
 */
package com.sellaren.ips.internal.obfuscated;

public enum AesUtilCommand {
	AES_UTIL_STAYCONNECTED((byte) 0x00),
	AES_UTIL_RESETCOUNTER((byte) 0x01),
	AES_UTIL_DEVICE_RESET((byte) 0x02),
	AES_UTIL_CAUSE_EXECPTION((byte) 0x55);

	private byte value;

	AesUtilCommand(byte value) {
		this.value = value;
	}

}
