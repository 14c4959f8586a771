/*
 * Parses beacon service data of 18 or 23 bytes. Byte 0 must be 0x16, bytes 1-2 must match PREFIX,
 * byte 3 says whether the payload is encrypted, and byte 4 gives the beacon mode. The payload from
 * byte 5 on is decrypted when flagged and passed to SellarenMessageParser; any invalid input
 * yields null.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SellarenServiceDataParser {
	public static final ByteSequence PREFIX = new ByteSequence(new byte[]{

	});

	private final SellarenMessageParser messageParser;
	private final SellarenMessageDecrypter decrypter;

	public SellarenServiceDataParser() {
		this(new HashMap<Integer, EncodedKey>());
	}

	public SellarenServiceDataParser(Map<Integer, EncodedKey> keys) {
		this.messageParser = new SellarenMessageParser();
		this.decrypter = new SellarenMessageDecrypter(keys);
	}

	public static boolean isValid(byte[] data) {
		if (data.length != 18 && data.length != 23) {
			return false;
		}
		if (data[0] != 0x16) {
			return false;
		}
		if (!Base64Util.regionMatches(data, 1, PREFIX.getBytes(), 0, 2)) {
			return false;
		}
		return true;
	}

	public SellarenMessageData parse(byte[] data) {
		if (!isValid(data)) {
			return null;
		}

		/* Extract beacon mode */
		final BeaconMode beaconMode = BeaconMode.fromCode(data[4]);

		Integer keyId = null;
		final byte[] messageData;
		// An 18-byte packet leaves a 13-byte payload and a 23-byte packet an 18-byte one. When
		// this does not fit the flag, decrypt throws IllegalArgumentException or the parser
		// rejects the length, and both cases give null.
		if (data[3] == 0x01) {
			byte[] encrypted = Arrays.copyOfRange(data, 5, data.length);
			try {
				keyId = decrypter.getKeyId(encrypted);
				messageData = decrypter.decrypt(encrypted);
			} catch (BuildException | IllegalArgumentException e) {
				return null;
			}
		} else if (data[3] == 0x00) {
			messageData = Arrays.copyOfRange(data, 5, data.length);
		} else {
			return null;
		}

		return messageParser.parse(messageData, beaconMode, keyId);
	}
}
