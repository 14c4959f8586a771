/*
 * NullPointerException subtype with no added state or behavior.
 */
package com.sellaren.ips.internal.obfuscated;

public class NullValueException extends NullPointerException {
}
