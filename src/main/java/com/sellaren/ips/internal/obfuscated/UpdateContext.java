package com.sellaren.ips.internal.obfuscated;

/** What a radio update is made in (RadioUpdater); the code names no members of it. */
public interface UpdateContext {
}
