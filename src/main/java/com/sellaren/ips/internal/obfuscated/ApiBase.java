/*
 * Empty base class with no members; ApiRequest is its only shown subclass.
 */
package com.sellaren.ips.internal.obfuscated;

public class ApiBase {
}
