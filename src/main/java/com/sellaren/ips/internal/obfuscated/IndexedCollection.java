/*
 * An abstract serializable base whose subclasses expose an int index array and a ByteReader for
 * each index.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public abstract class IndexedCollection implements Serializable {

    public abstract int[] getIndices();


    public abstract ByteReader getEntry(final int index);
}
