/*
 * Holds the SDK version string as a constant and a version object built from it once during static
 * initialization. Static getters return both values, and the private constructor allows only the
 * single INSTANCE.
 */
package com.sellaren.ips.internal;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains version information about the SDK.
 */
public final class SdkVersion {

	public static final SdkVersion INSTANCE;

	@NotNull
	private static final String version = "6.2.0";

	@NotNull
	private static final com.sellaren.ips.internal.obfuscated.SdkVersion versionInfo;

	static {
		INSTANCE = new SdkVersion();
		// The version field is a compile-time constant, so it already has its value when this
		// object is built.
		versionInfo = new com.sellaren.ips.internal.obfuscated.SdkVersion(version);
	}

	private SdkVersion() {}

	@NotNull
	public static final com.sellaren.ips.internal.obfuscated.SdkVersion getVersionInfo() {
		return versionInfo;
	}

	@NotNull
	public static final String getVersion() {
		return version;
	}
}
