/*
 * Lists the beacon operating modes, each with a lookup name, a display name and the byte code
 * found in messages. fromCode and fromName map input back to a mode and fall back to UNDEFINED
 * when nothing matches.
 */
package com.sellaren.ips.internal.obfuscated;

public enum BeaconMode {

	UNDEFINED("UNDEFINED", "Undefined", (byte) (-1)),
	DELIVERY_MODE("DELIVERY_MODE", "Delivery", (byte) 0x01),
	ACTIVATED_MODE("ACTIVATED_MODE", "Activated", (byte) 0x02),
	STARTUP_TEST_MODE("STARTUP_TEST_MODE", "Startup", (byte) 0x03);

	private String name;
	private String displayName;
	private byte code;

	BeaconMode(String name, String displayName, byte code) {
		this.name = name;
		this.displayName = displayName;
		this.code = code;
	}

	/**
	 * Scans all modes in turn. An unknown code gives UNDEFINED, and so does (byte) 0xFF, because
	 * it equals UNDEFINED's own code of -1.
	 */
	public static BeaconMode fromCode(byte code) {
		for (BeaconMode beaconMode : BeaconMode.values()) {
			if (beaconMode.getCode() == code) {
				return beaconMode;
			}
		}
		return UNDEFINED;
	}

	/**
	 * The match ignores case, so "activated_mode" yields ACTIVATED_MODE. A null name matches
	 * nothing and gives UNDEFINED.
	 */
	public static BeaconMode fromName(String name) {
		for (BeaconMode beaconMode : BeaconMode.values()) {
			if (beaconMode.getName().equalsIgnoreCase(name)) {
				return beaconMode;
			}
		}
		return UNDEFINED;
	}

	public byte getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	public boolean isActivatedMode() {
		return this.equals(ACTIVATED_MODE);
	}
}
