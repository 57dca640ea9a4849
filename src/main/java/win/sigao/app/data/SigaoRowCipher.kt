/*
 * Seals single SQLite values with AES-GCM under one key derived from a device seed. Each value
 * gets a fresh 12-byte nonce, stored in front of the ciphertext and tag. The aadLabel must match
 * between encryption and decryption, which ties each value to its label. The string methods wrap
 * the byte envelope in Base64, and both decrypt paths return null instead of throwing.
 */
package win.sigao.app.data

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * V2 AES-GCM réteg az SQLite oszlopokra/blobokra.
 *
 * A kulcs a címkével előtagolt `hardwareSeed` SHA-256 kivonata.
 */
class SigaoRowCipher(hardwareSeed: ByteArray) {
    /**
     * Hashing the label and then the seed yields 32 bytes, so the key is AES-256 and the same seed
     * always gives the same key.
     */
    private val keySpec: SecretKeySpec = MessageDigest.getInstance("SHA-256").run {
        update("SIGAO-SQLITE-ROW-KEY-V2:".toByteArray(Charsets.UTF_8))
        update(hardwareSeed)
        SecretKeySpec(digest(), "AES")
    }
    private val rng = SecureRandom()

    fun encryptString(value: String, aadLabel: String): String {
        return Base64.getEncoder().encodeToString(encryptBytes(value.toByteArray(Charsets.UTF_8), aadLabel))
    }

    /**
     * Bad Base64, a wrong label, a different seed or altered data all give null.
     */
    fun decryptString(encoded: String, aadLabel: String): String? {
        return try {
            val bytes = Base64.getDecoder().decode(encoded)
            decryptBytes(bytes, aadLabel)?.let { String(it, Charsets.UTF_8) }
        } catch (_: Exception) {
            null
        }
    }

    fun encryptBytes(plaintext: ByteArray, aadLabel: String): ByteArray {
        val nonce = ByteArray(12).also { rng.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, nonce))
        cipher.updateAAD(aadLabel.toByteArray(Charsets.UTF_8))
        val sealed = cipher.doFinal(plaintext)
        val out = ByteArray(nonce.size + sealed.size)
        System.arraycopy(nonce, 0, out, 0, nonce.size)
        System.arraycopy(sealed, 0, out, nonce.size, sealed.size)
        return out
    }

    fun decryptBytes(envelope: ByteArray, aadLabel: String): ByteArray? {
        // Envelopes shorter than the nonce plus the 16-byte tag are rejected before any cipher
        // work.
        if (envelope.size < 28) return null
        return try {
            val nonce = envelope.copyOfRange(0, 12)
            val sealed = envelope.copyOfRange(12, envelope.size)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, GCMParameterSpec(128, nonce))
            cipher.updateAAD(aadLabel.toByteArray(Charsets.UTF_8))
            cipher.doFinal(sealed)
        } catch (_: Exception) {
            null
        }
    }
}
