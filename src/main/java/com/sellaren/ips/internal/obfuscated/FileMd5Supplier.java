/*
 * Defers computing one file's lowercase hex MD5 until invoke is called, so Md5Hasher.verify can
 * pass it to compareMd5.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;

final class FileMd5Supplier extends Lambda implements Function0 {
    final File file;

    FileMd5Supplier(File file) {
        super(0);
        this.file = file;
    }

    @Override
    public Object invoke() {
        return computeMd5();
    }

    public final String computeMd5() {
        return Md5Hasher.INSTANCE.hexDigest(this.file);
    }
}
