/*
 * JSON-bound pair of a numeric key id and its key text.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty;

public class KeyEntry {
	@JsonProperty("id")
	public int id;
	@JsonProperty("key")
	public String key;
}
