package com.sellaren.ips.internal.obfuscated;

/** The result of an earlier load, which a loader may build on. */
public class LoadResult {
}
