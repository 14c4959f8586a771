/*
 * Message that carries a reply status. Its enum maps each outcome, from success to an invalid
 * counter, to a byte code from 0 to 3.
 */
package com.sellaren.ips.internal.obfuscated;

public class AesReturnMessage extends AesMessage {
	public enum AesReturnCode {
		AES_RETURN_SUCCESS((byte) 0),
		AES_RETURN_FAILURE((byte) 1),
		AES_RETURN_INVALID_PARAMETER((byte) 2),
		AES_RETURN_INVALID_COUNTER((byte) 3);

		private byte value;

		AesReturnCode(byte value) {
			this.value = value;
		}
	}
}
