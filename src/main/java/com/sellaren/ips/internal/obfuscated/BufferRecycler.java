package com.sellaren.ips.internal.obfuscated;

/** Pool of reusable byte and char buffers, as jackson-core keeps them. */
public class BufferRecycler extends com.fasterxml.jackson.core.util.BufferRecycler {
}
