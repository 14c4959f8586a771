/*
 * Holds a voltage and temperature pair decoded from bytes. fromBytes reads the voltage from bytes
 * 0-1 through parseVoltage and the temperature from byte 2. SellarenMessageParser also calls
 * parseVoltage.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class VoltageAndTemperatureAd implements SellarenDataPayload {
	private double temperature;
	private double voltage;

	public VoltageAndTemperatureAd(double voltage, double temperature) {
		this.voltage = voltage;
		this.temperature = temperature;
	}

	/**
	 * Input with fewer than 3 bytes throws ArrayIndexOutOfBoundsException when byte 2 is read.
	 */
	public static VoltageAndTemperatureAd fromBytes(byte[] data) {
		double voltage = parseVoltage(Arrays.copyOfRange(data, 0, 2));

		// Unsigned byte
		double temperature = ((int) data[2] & 0xFF);

		return new VoltageAndTemperatureAd(voltage, temperature);
	}

	public static boolean isZero(byte b) {
		return b == 0;
	}

	public static double parseVoltage(byte[] buffer) {
		// Requires exactly two bytes; Base64Util.unpackBits(3, 8, ...) then produces the value.
		if (buffer.length != 2) {
			throw new IllegalArgumentException("Invalid voltage byte length");
		}

		return Base64Util.unpackBits(3, 8, buffer);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VoltageAndTemperatureAd other = (VoltageAndTemperatureAd) obj;
		// Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, consistent with
		// hashCode.
		if (Double.doubleToLongBits(temperature) != Double.doubleToLongBits(other.temperature))
			return false;
		if (Double.doubleToLongBits(voltage) != Double.doubleToLongBits(other.voltage))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(temperature);
		result = (prime * result) + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(voltage);
		result = (prime * result) + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "SellarenVoltageAndTemperatureAdField [voltage=" + voltage + ", temperature=" + temperature + "]";
	}
}
