/*
 * Concrete object set factory that adds nothing to AbstractObjSetFactory.
 */
package com.sellaren.ips.internal.obfuscated;

public final class HashObjSetFactory<E> extends AbstractObjSetFactory<E> {}
