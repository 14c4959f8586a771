/*
 * Lists the transmit power levels, each with a name and a wire value from 0 to 12, plus UNDEFINED
 * at -1. fromValue and fromName map input back to a level and fall back to UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

public enum TxPower {
	UNDEFINED("UNDEFINED", -1),
	TX_POWER_MINUS_21_DBM("TX_POWER_MINUS_21_DBM", 0),
	TX_POWER_MINUS_18_DBM("TX_POWER_MINUS_18_DBM", 1),
	TX_POWER_MINUS_15_DBM("TX_POWER_MINUS_15_DBM", 2),
	TX_POWER_MINUS_12_DBM("TX_POWER_MINUS_12_DBM", 3),
	TX_POWER_MINUS_9_DBM("TX_POWER_MINUS_9_DBM", 4),
	TX_POWER_MINUS_6_DBM("TX_POWER_MINUS_6_DBM", 5),
	TX_POWER_MINUS_3_DBM("TX_POWER_MINUS_3_DBM", 6),
	TX_POWER_0_DBM("TX_POWER_0_DBM", 7),
	TX_POWER_1_DBM("TX_POWER_1_DBM", 8),
	TX_POWER_2_DBM("TX_POWER_2_DBM", 9),
	TX_POWER_3_DBM("TX_POWER_3_DBM", 10),
	TX_POWER_4_DBM("TX_POWER_4_DBM", 11),
	TX_POWER_5_DBM("TX_POWER_5_DBM", 12);

	private String name;
	private int value;

	TxPower(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Scans all levels in turn. 7 gives TX_POWER_0_DBM, while 13 or -1 give UNDEFINED.
	 */
	public static TxPower fromValue(int value) {
		for (TxPower txPower : TxPower.values()) {
			if (txPower.getValue() == value) {
				return txPower;
			}
		}
		return UNDEFINED;
	}

	/**
	 * Matches the stored name, which equals the constant's name, ignoring case. A null name
	 * matches nothing.
	 */
	public static TxPower fromName(String name) {
		for (TxPower txPower : TxPower.values()) {
			if (txPower.getName().equalsIgnoreCase(name)) {
				return txPower;
			}
		}
		return UNDEFINED;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
