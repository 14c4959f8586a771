package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.util.TextBuffer;

/** Text buffer whose segments come from a {@link BufferRecycler}, as jackson-core's TextBuffer. */
public class ct extends TextBuffer {

    public ct(BufferRecycler recycler) {
        super(recycler);
    }
}
