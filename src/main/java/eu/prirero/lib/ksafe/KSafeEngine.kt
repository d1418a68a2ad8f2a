/*
 * Seals and opens bytes with AES-GCM under one Android Keystore key per key id. Both directions
 * fetch that key through secretKey, so the first use of an id creates it.
 */
package eu.prirero.lib.ksafe

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM with one key per key id, generated in and kept by the Android Keystore. A sealed value
 * is the 12-byte IV followed by the ciphertext and its tag.
 */
class KSafeEngine {

    fun encrypt(keyId: String, plaintext: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is given, so the cipher makes a new one for each call.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(keyId))
        // Output is the IV, then the ciphertext, then the 16-byte tag: 5 plaintext bytes give 12 +
        // 5 + 16 = 33.
        return cipher.iv + cipher.doFinal(plaintext)
    }

    fun decrypt(keyId: String, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey(keyId), GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        // Decryption covers everything after the IV; doFinal throws if the tag does not match the
        // key or the bytes.
        return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
    }

    private fun secretKey(keyId: String): SecretKey {
        // The Keystore must be loaded before its entries can be read.
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (keyStore.getEntry(keyId, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(keyId, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_BITS = 128
        const val IV_SIZE = 12
    }
}
