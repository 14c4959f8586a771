/*
 * Encrypts a string with a fresh 128-bit AES key, then wraps that key with an RSA key pair kept in
 * the Android keystore, and returns both as Base64 text. decryptPayload undoes the two steps in
 * reverse order. getKeystoreKey must run first, because the RsaKeyPair it returns is what
 * encryptWithKeystore and decryptPayload take. A new AES key is made for every encryption, while
 * the RSA pair is created once for the alias and then reused.
 */
package com.sellaren.ips.internal.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal
import kotlin.text.Charsets

internal object AndroidKeyStoreCipher {

    /**
     * Provider name used both to load the keystore and to generate the RSA pair, so both calls
     * work on the same store.
     */
    private val keystoreProvider = "AndroidKeyStore"
    /**
     * Fixed alias, so once the pair exists every call to getKeystoreKey finds and reuses it.
     */
    private val keyAlias = "com.senionlab.androidsdk"

    /**
     * Returns the raw cipher bytes and the encoded AES key, neither of them Base64 yet;
     * encryptWithKeystore does that encoding. The string becomes bytes as UTF-8, which matches the
     * decode in decryptAes.
     */
    @SuppressLint("GetInstance")
    fun encryptAes(json: String): AesEncryptedData {
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(128)
        val secretKey = keyGen.generateKey()

        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val cipherText = cipher.doFinal(json.toByteArray())
        return AesEncryptedData(cipherText, secretKey.encoded)
    }

    /**
     * Expects the payload as Base64 text and the key as raw bytes, so the key must already be
     * RSA-decrypted. A key of the wrong length, or damaged data, makes init or doFinal throw.
     */
    @SuppressLint("GetInstance")
    fun decryptAes(jsonEncrypted: String, decryptedKey: ByteArray): String {
        val secretKey = SecretKeySpec(decryptedKey, 0, decryptedKey.size, "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        return cipher.doFinal(Base64.decode(jsonEncrypted, Base64.DEFAULT)).toString(Charsets.UTF_8)
    }

    fun getKeystoreKey(context: Context): RsaKeyPair {
        val keyStore = KeyStore.getInstance(keystoreProvider)
        keyStore.load(null)

        // The pair is generated only when the alias is missing. generateKeyPair stores it in the
        // keystore itself, so its return value is not needed.
        if (!keyStore.containsAlias(keyAlias)) {
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA", keystoreProvider)
            val start = Calendar.getInstance(Locale.ENGLISH)
            val end = Calendar.getInstance(Locale.ENGLISH)
            // The certificate is valid from now until one year later.
            end.add(Calendar.YEAR, 1)

            val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyAlias)
                .setSubject(X500Principal("CN=Duke"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()

            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
        }

        val privateKey = keyStore.getKey(keyAlias, null) as PrivateKey
        val publicKey = keyStore.getCertificate(keyAlias).publicKey

        return RsaKeyPair(privateKey, publicKey)
    }

    @Suppress("SameParameterValue")
    private fun encryptRsaBytes(key: PublicKey, bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)

        return cipher.doFinal(bytes)
    }

    private fun decryptRsaBytes(key: PrivateKey, bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, key)

        return cipher.doFinal(bytes)
    }

    /**
     * Yields null when the pair or its private key is null, even though only the public key is
     * used to encrypt.
     */
    private fun encryptRsaBase64(bytes: ByteArray, keyPair: RsaKeyPair?): String? {
        return keyPair?.privateKey?.let { Base64.encode(encryptRsaBytes(keyPair.publicKey, bytes), Base64.DEFAULT).toString(Charsets.UTF_8) }
    }

    private fun decryptRsaBase64(string: String, keyPair: RsaKeyPair?): ByteArray? {
        return keyPair?.privateKey?.let { decryptRsaBytes(it, Base64.decode(string.toByteArray(), Base64.DEFAULT)) }
    }

    fun encryptWithKeystore(testString: String, keystore: RsaKeyPair): AndroidBeaconKeyEncryptedData {
        val aesData = encryptAes(testString)
        val encryptedKey = encryptRsaBase64(aesData.secureKey, keystore)

        val baseString = Base64.encodeToString(aesData.encryptedData, Base64.DEFAULT)
        return AndroidBeaconKeyEncryptedData(encryptedKey, baseString)
    }

    /**
     * The !! makes a null from decryptRsaBase64 throw a NullPointerException instead of passing it
     * on to decryptAes.
     */
    fun decryptPayload(rsaEncryptedAesSecureKey: String, aesEncryptedJsonString: String, androidSecureKeystore: RsaKeyPair): String {
        val encryptedAesKey = decryptRsaBase64(rsaEncryptedAesSecureKey, androidSecureKeystore)
        val android = decryptAes(aesEncryptedJsonString, encryptedAesKey!!)
        return android
    }
}
