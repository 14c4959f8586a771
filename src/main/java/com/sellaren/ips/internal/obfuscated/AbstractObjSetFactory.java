/*
 * Declares no members and does not extend the shared hash factory base.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AbstractObjSetFactory<E> {
}
