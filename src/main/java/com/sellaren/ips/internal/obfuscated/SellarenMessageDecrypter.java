/*
 * Decrypts an 18-byte encrypted message. The first two bytes pick a key from the map given at
 * construction, the other 16 bytes are decrypted and checked against a checksum, and the result is
 * cut to 13 bytes, the long form that SellarenMessageParser accepts.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.Map;

public class SellarenMessageDecrypter {

	private Map<Integer, EncodedKey> keys;

	public SellarenMessageDecrypter(Map<Integer, EncodedKey> keys) {
		this.keys = keys;
	}

	public byte[] decrypt(byte[] data) throws BuildException {
		// Expects two key-id bytes plus one 16-byte block; any other length throws
		// IllegalArgumentException rather than BuildException.
		if (data.length != 18) {
			throw new IllegalArgumentException("Invalid length of encrypted data");
		}

		Integer keyId = getKeyId(data);
		EncodedKey key = keys.get(keyId);

		if (key == null) {
			throw new BuildException("SellarenMessageDataEncrypter: No valid key found.");
		}
		byte[] payload = Arrays.copyOfRange(data, 2, 18);
		AesDecrypter cipher = null;
		try {
			cipher = new AesDecrypter(key, AesDecrypter.CipherMode.DECRYPT);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BuildException("SellarenMessageDataEncrypter: Failed in decryption.");
		}
		byte[] decrypted = cipher.process(payload);

		// Byte 15 of the plaintext must equal crc8 computed over bytes 0 to 14.
		if (ChecksumUtil.crc8(decrypted, 15, 0x0107) != decrypted[15]) {
			throw new BuildException("SellarenMessageDataEncrypter: Invalid checksum.");
		}

		// Keeps bytes 0 to 12, so the checksum and the two bytes before it are dropped.
		decrypted = Arrays.copyOfRange(decrypted, 0, 13);
		return decrypted;
	}

	public Integer getKeyId(byte[] data) {
		byte[] keyIdBytes = Arrays.copyOfRange(data, 0, 2);
		Integer keyId = Base64Util.toIntBE(keyIdBytes);
		return keyId;
	}
}
