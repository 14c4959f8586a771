/*
 * Turns a plain decoded message of 10 or 13 bytes into SellarenMessageData. It returns null for
 * any other length, for an unknown transmit power and for any exception thrown while parsing.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class SellarenMessageParser {
	public SellarenMessageData parse(byte[] sellarenMessageData, BeaconMode beaconMode, Integer keyId) {
		if (sellarenMessageData.length == 10 || sellarenMessageData.length == 13) {
			try {
				// Layout: bytes 0-4 identifier, 5-6 voltage, 7 temperature, 8 firmware version, 9
				// transmit power. The 13-byte form adds byte 10 for settings and bytes 11-12 for
				// the interval.
				Identifier identifierData = new Identifier(Arrays.copyOfRange(sellarenMessageData, 0, 5));

				byte[] voltageData = Arrays.copyOfRange(sellarenMessageData, 5, 7);
				double voltage = VoltageAndTemperatureAd.parseVoltage(voltageData);
				// Signed byte, no scaling needed
				double temperature = sellarenMessageData[7];

				byte firmwareVersion = sellarenMessageData[8];
				// Masked to 0-255, so the byte 0xFF gives 255. That matches no power level, and
				// the method returns null.
				TxPower txPower = TxPower.fromValue(sellarenMessageData[9] & 0xFF);
				if (txPower.equals(TxPower.UNDEFINED)) {
					return null;
				}

				BeaconSettings settings;
				double advIntervalSeconds = -1;

				if (sellarenMessageData.length >= 13) {
					byte beaconSettingByte = sellarenMessageData[10];
					settings = BeaconSettings.fromByte(beaconSettingByte, firmwareVersion);
					// The advertisement interval is only read from firmware version 7 on
					if (firmwareVersion >= 7) {
						byte[] advSeconds = Arrays.copyOfRange(sellarenMessageData, 11, 13);
						// Example: a raw value of 3200 times SCALE (1/1600) gives 2.0.
						// firmwareVersion is signed, so bytes from 0x80 up count as negative and
						// skip this step.
						advIntervalSeconds = Base64Util.toLongBE(advSeconds) * AdVoltageScale.SCALE;
					}
				} else {
					settings = new BeaconSettings();
				}
				// ENABLED exactly when a key id came with the message, which always satisfies the
				// constructor's key-id rule.
				RotatingIdStatus rotatingIdStatus =
						keyId != null ? RotatingIdStatus.ENABLED : RotatingIdStatus.DISABLED;
				return new SellarenMessageData(identifierData, voltage, temperature, firmwareVersion,
						txPower, beaconMode, settings, rotatingIdStatus, keyId, advIntervalSeconds);
			} catch (Exception ex) {
			}
		}
		return null;
	}
}
