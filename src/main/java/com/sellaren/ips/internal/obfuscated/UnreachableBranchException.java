/*
 * Unchecked exception thrown when a switch or subtype check finds no handled case.
 */
package com.sellaren.ips.internal.obfuscated;

public class UnreachableBranchException extends RuntimeException {
}
