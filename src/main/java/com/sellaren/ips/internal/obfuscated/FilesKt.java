package com.sellaren.ips.internal.obfuscated;

import java.io.File;

/**
 * Kotlin file functions; they hand on to kotlin.io.FilesKt.
 */
public final class FilesKt {
    private FilesKt() {
    }

    /** extension: the name's part after the last dot, or "" without a dot. */
    public static String a(File file) {
        return kotlin.io.FilesKt.getExtension(file);
    }

    /** Reads the file block by block, passing each buffer and the number of bytes read in it. */
    public static void forEachBlock(File file, Function2<? super byte[], ? super Integer, ?> action) {
        kotlin.io.FilesKt.forEachBlock(file, (kotlin.jvm.functions.Function2) action);
    }
}
