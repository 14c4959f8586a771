package com.sellaren.ips.internal.obfuscated;

/**
 * Something that gives up what it holds when its owner goes away.
 */
public interface Releasable {
    void release();
}
