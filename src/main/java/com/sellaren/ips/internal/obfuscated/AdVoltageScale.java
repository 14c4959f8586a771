/*
 * Holds SCALE, the factor 1/1600 that SellarenMessageParser multiplies the raw two-byte
 * advertisement interval by.
 */
package com.sellaren.ips.internal.obfuscated;

public class AdVoltageScale extends AesMessage {
	public static double SCALE = 1. / 1600;
}
