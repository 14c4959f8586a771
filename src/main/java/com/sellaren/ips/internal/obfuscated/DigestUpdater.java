/*
 * Feeds file blocks into one MessageDigest. Md5Hasher.digest hands it to FilesKt.forEachBlock,
 * which calls invoke with each buffer and its byte count.
 */
package com.sellaren.ips.internal.obfuscated;

import java.security.MessageDigest;

final class DigestUpdater extends Lambda implements Function2 {
    final MessageDigest digest;

    DigestUpdater(MessageDigest messageDigest) {
        super(2);
        this.digest = messageDigest;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        update((byte[]) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void update(byte[] buffer, int length) {
        Intrinsics.checkParameterIsNotNull(buffer, "buffer");
        // Only the first length bytes are hashed, because the last block may fill just part of the
        // buffer.
        this.digest.update(buffer, 0, length);
    }
}
