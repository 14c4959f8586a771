/*
 * Computes and checks MD5 digests of files through one shared instance. digest creates a fresh
 * MessageDigest and streams the file into it block by block through DigestUpdater. hexDigest
 * renders the 16-byte result as lowercase hex. verify compares that hex with a given string
 * ignoring case, so an uppercase expected value also matches.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class Md5Hasher {
    private static final String ALGORITHM = "MD5";
    public static final Md5Hasher INSTANCE = new Md5Hasher();

    private Md5Hasher() {
    }

    public final boolean verify(String md5, File file) {
        Intrinsics.checkParameterIsNotNull(md5, "md5");
        Intrinsics.checkParameterIsNotNull(file, "file");
        // The file is read only when compareMd5 invokes the supplier, once per verify call.
        return compareMd5(md5, new FileMd5Supplier(file));
    }

    private final boolean compareMd5(String md5, Function0<String> md5Supplier) {
        return StringsKt.equals(md5Supplier.invoke(), md5, true);
    }

    public final MessageDigest newDigest() {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            Intrinsics.checkExpressionValueIsNotNull(instance, "MessageDigest.getInstance(\"MD5\")");
            return instance;
        } catch (NoSuchAlgorithmException e) {
            // sneakyThrow rethrows the wrapping Exception without it being declared by newDigest.
            // The leading throw only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(new Exception("Unable to find MD5 message digest", e));
        }
    }

    public final byte[] digest(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Each call gets its own digest, so concurrent digest calls share no digest state.
        MessageDigest newDigest = newDigest();
        FilesKt.forEachBlock(file, new DigestUpdater(newDigest));
        byte[] digest = newDigest.digest();
        Intrinsics.checkExpressionValueIsNotNull(digest, "digest()");
        Intrinsics.checkExpressionValueIsNotNull(digest, "with (newDigest()) {\n   \u2026       digest()\n        }");
        return digest;
    }

    public final String hexDigest(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        return HexExtensionsKt.toHexStringLowerCase(digest(file));
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
