/*
 * Parses a text-encoded beacon message made of a one-byte escape character, a mode prefix and a
 * payload encoded with Base64Util. The packet's total length and prefix decide between plain
 * messages of 10 or 13 decoded bytes and encrypted messages of 18 bytes. Encrypted payloads go
 * through SellarenMessageDecrypter, and both kinds then reach SellarenMessageParser. Invalid
 * packets, unmatched prefixes and decryption failures all yield null.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SellarenRawMessageParser {

	/* Legacy beacon message, just legacy fields */
	private static final byte[] ACTIVATED_MODE_PREFIX =
			"".getBytes();
	private static final byte[] DELIVERY_MODE_PREFIX = "".getBytes();
	private static final byte[] STARTUP_TEST_MODE_PREFIX =
			"".getBytes();

	/* Rotating id enabled beacon message */
	private static final byte[] ENCRYPTED_ACTIVATED_PREFIX =
			"".getBytes();
	/* Plain - un-encrypted beacon message */
	private static final int PLAIN_SHORT_LENGTH = Base64Util.encodedLength(10) + 4;
	/**
	 * Total packet lengths are encodedLength of the payload size plus 4: sizes 10 and 13 for plain
	 * packets and 18 for encrypted ones. isValid rejects any other total.
	 */
	private static final int PLAIN_LONG_LENGTH = Base64Util.encodedLength(13) + 4;
	/* Encrypted - beacon message */
	private static final int ENCRYPTED_LENGTH = Base64Util.encodedLength(18) + 4;

	private final SellarenMessageParser messageParser;
	private final SellarenMessageDecrypter decrypter;

	/**
	 * With the empty key map, key lookup fails for every encrypted message and parse returns null
	 * for it; plain messages still parse.
	 */
	public SellarenRawMessageParser() {
		this(new HashMap<Integer, EncodedKey>());
	}

	public SellarenRawMessageParser(Map<Integer, EncodedKey> keys) {
		this.messageParser = new SellarenMessageParser();
		this.decrypter = new SellarenMessageDecrypter(keys);
	}

	/**
	 * The prefix checks take a start index. isValid passes 1 to skip the escape character, while
	 * parse passes 0 after it has stripped that character.
	 */
	private static boolean matchesActivatedPrefix(byte[] data, int index) {
		return Base64Util.regionMatches(data, index, ACTIVATED_MODE_PREFIX, 0, ACTIVATED_MODE_PREFIX.length);
	}

	/**
	 * Checks PacketValidator first, then length and prefix together. A plain length needs one of
	 * the three plain-mode prefixes, and the encrypted length needs the encrypted prefix.
	 */
	public static boolean isValid(byte[] data) {
		return PacketValidator.isValid(data) && (isPlainPacket(data) || isEncryptedPacket(data));
	}

	private static boolean matchesDeliveryPrefix(byte[] data, int index) {
		return Base64Util.regionMatches(data, index, DELIVERY_MODE_PREFIX, 0, DELIVERY_MODE_PREFIX.length);
	}

	private static boolean isPlainPacket(byte[] data) {
		return hasPlainLength(data) && hasKnownPrefix(data);
	}

	private static boolean matchesStartupTestPrefix(byte[] data, int index) {
		return Base64Util.regionMatches(data, index, STARTUP_TEST_MODE_PREFIX, 0, STARTUP_TEST_MODE_PREFIX.length);
	}

	private static boolean isEncryptedPacket(byte[] data) {
		return hasEncryptedLength(data) && matchesEncryptedActivatedPrefix(data, 1);
	}

	private static boolean matchesEncryptedActivatedPrefix(byte[] data, int index) {
		return (Base64Util.regionMatches(data, index, ENCRYPTED_ACTIVATED_PREFIX, 0, ENCRYPTED_ACTIVATED_PREFIX.length));
	}

	private static boolean hasPlainLength(byte[] data) {
		return data.length == PLAIN_SHORT_LENGTH || data.length == PLAIN_LONG_LENGTH;
	}

	private static boolean hasEncryptedLength(byte[] data) {
		return data.length == ENCRYPTED_LENGTH;
	}

	private static boolean hasKnownPrefix(byte[] data) {
		return matchesActivatedPrefix(data, 1) || matchesDeliveryPrefix(data, 1) || matchesStartupTestPrefix(data, 1);
	}

	public SellarenMessageData parse(byte[] data) {
		if (!isValid(data)) {
			return null;
		}
		// Strip leading escape-char
		data = Arrays.copyOfRange(data, 1, data.length);
		// Strip prefix off message
		BeaconMode beaconMode;
		int prefixLength;
		boolean encryptedMessage;
		// Tries the prefixes in this order; the first match fixes both the mode and whether
		// decryption runs. The encrypted prefix also yields ACTIVATED_MODE.
		if (matchesActivatedPrefix(data, 0)) {
			beaconMode = BeaconMode.ACTIVATED_MODE;
			prefixLength = ACTIVATED_MODE_PREFIX.length;
			encryptedMessage = false;
		} else if (matchesDeliveryPrefix(data, 0)) {
			beaconMode = BeaconMode.DELIVERY_MODE;
			prefixLength = DELIVERY_MODE_PREFIX.length;
			encryptedMessage = false;
		} else if (matchesStartupTestPrefix(data, 0)) {
			beaconMode = BeaconMode.STARTUP_TEST_MODE;
			prefixLength = STARTUP_TEST_MODE_PREFIX.length;
			encryptedMessage = false;
		} else if (matchesEncryptedActivatedPrefix(data, 0)) {
			beaconMode = BeaconMode.ACTIVATED_MODE;
			prefixLength = ENCRYPTED_ACTIVATED_PREFIX.length;
			encryptedMessage = true;
		} else {
			return null;
		}
		byte[] messageData = Arrays.copyOfRange(data, prefixLength, data.length);
		// new String uses the platform default charset to turn the bytes back into text for
		// decoding.
		messageData = Base64Util.decode(new String(messageData)); //Decode the escape char
		Integer keyId = null;
		if (encryptedMessage) {
			try {
				// Reads the key id from the two leading bytes before decrypting, because decrypt
				// returns only the plaintext.
				keyId = decrypter.getKeyId(messageData);
				messageData = decrypter.decrypt(messageData);
			} catch (BuildException e) {
				// A missing key, a failed cipher setup or a bad checksum all end here as null.
				return null;
			}

		}

		// keyId stays null for plain messages, so the result has its rotating id DISABLED.
		return messageParser.parse(messageData, beaconMode, keyId);
	}
}
