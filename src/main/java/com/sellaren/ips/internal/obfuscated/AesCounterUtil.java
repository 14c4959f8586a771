package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class AesCounterUtil {
	private static final EncodedKey IDENTIFIER_KEY = new EncodedKey(new byte[]{

			});
	private static final EncodedKey COUNTER_KEY =
			new EncodedKey(new byte[]{

			});
	private static final EncodedKey SECONDARY_KEY =
			new EncodedKey(new byte[]{

			});

	public static long counterFor(Identifier identifier) {
		return computeCounter(identifier.getBytes(), IDENTIFIER_KEY);
	}

	private static long computeCounter(byte[] identifier, EncodedKey key) {
		// First four bytes of the identifier
		byte[] identifierBlockOne = Arrays.copyOfRange(identifier, 0, 4);
		// Remaining bytes of the identifier
		byte[] counterBlob = Arrays.copyOfRange(identifier, 4, identifier.length);

		// Encode the first part with the key
		AesCipherUtil.encrypt(key, identifierBlockOne);

		// Join both parts and read them as one number
		return Base64Util.toLongBE(Base64Util.concat(new byte[][]{identifierBlockOne, counterBlob}));
	}

	/*
	 * 4 bytes counter blob:
	 * | high 16 bits | low 16 bits |
	 * encrypted with the counter key
	 */
	public static byte[] toBytes(long counterValue) {
		if (counterValue >= Math.pow(2, 32)) {
			throw new IllegalArgumentException("counter value to large");
		}
		byte[] counterBlob = Base64Util.toBytes(counterValue, 4);

		// Encrypt the counter
		AesCipherUtil.encrypt(COUNTER_KEY, counterBlob);

		return counterBlob;
	}

	public static int high(long counter) {
		return (int) Base64Util.toLongBE(Arrays.copyOfRange(toBytes(counter), 0, 2));

	}

	public static int low(long counter) {
		return (int) Base64Util.toLongBE(Arrays.copyOfRange(toBytes(counter), 2, 4));
	}
}
