/*
 * Authorize message of the OAD kind that holds an encrypted and a decrypted checksum as byte
 * arrays, plus a reset status. Equality, hashing and the text form all work on array contents
 * rather than array identity, so two messages with equal bytes and the same status compare equal
 * and hash alike.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class AuthorizeOadMessage extends AesAuthorizeMessage {

	private static final AuthorizeMessageType MESSAGE_TYPE = AuthorizeMessageType.AES_AUTHORIZE_OAD;
	private byte[] encryptedCrc;
	private byte[] decryptedCrc;
	private ResetStatus resetStatus;

	public enum ResetStatus {
		RESET((byte) 0), NOT_RESET((byte) 1);

		private byte value;

		ResetStatus(byte value) {
			this.value = value;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AuthorizeOadMessage that = (AuthorizeOadMessage) o;

		// Arrays.equals compares contents and treats two null arrays as equal, which matches
		// Arrays.hashCode below giving 0 for null.
		if (!Arrays.equals(encryptedCrc, that.encryptedCrc)) return false;
		if (!Arrays.equals(decryptedCrc, that.decryptedCrc)) return false;
		return resetStatus == that.resetStatus;
	}

	@Override
	public int hashCode() {
		int result = Arrays.hashCode(encryptedCrc);
		result = 31 * result + Arrays.hashCode(decryptedCrc);
		result = 31 * result + (resetStatus != null ? resetStatus.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Shows the checksums as hex through Base64Util.toHexString, so the output shows their
		// bytes rather than array references.
		return "AuthMessageOad{" +
				"encryptedCrc=" + Base64Util.toHexString(encryptedCrc) +
				", decryptedCrc=" + Base64Util.toHexString(decryptedCrc) +
				", resetStatus=" + resetStatus +
				'}';
	}
}
