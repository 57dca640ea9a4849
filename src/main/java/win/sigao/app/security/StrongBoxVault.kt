package win.sigao.app.security

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Hardware-sealed identity vault.
 *
 * Seals a 256-bit identity seed with an Android Keystore AES/GCM wrapping key, backed by
 * StrongBox when the device offers it and by the TEE (KeyMint) otherwise. If the keystore
 * cannot be used, a seed kept in SharedPreferences serves as a software fallback.
 * Also hashes the device's attestation certificate chain together with a challenge nonce.
 */
class StrongBoxVault(private val context: Context) {

    enum class SiliconTier {
        STRONGBOX_SE,
        TEE_KEYMINT
    }

    @Volatile
    var activeSiliconTier: SiliconTier = SiliconTier.TEE_KEYMINT
        private set

    @Volatile
    private var cachedSeed: ByteArray? = null

    @Volatile
    private var cachedZeroNonceAttestationHash: ByteArray? = null

    companion object {
        private const val VAULT_PREFS_NAME = "sigao_strongbox_sealed_store"
        private const val KEY_SEALED_IDENTITY_SEED = "sealed_pqxdh_seed_v1"
        private const val KEY_FALLBACK_IDENTITY_SEED = "fallback_pqxdh_seed_v1"
        private const val KEY_BACKING_TIER = "hardware_backing_tier"

        private const val MASTER_WRAP_KEY_ALIAS = "win.sigao.app.keystore.pqxdh_master_wrap_v1"
        private const val ATTESTATION_KEY_ALIAS = "win.sigao.app.keystore.device_attest_ec_v1"

        private const val GCM_TAG_BITS = 128
    }

    /**
     * Retrieves or creates the 256-bit identity seed.
     * 1. Obtains the keystore wrapping key (StrongBox if available, else TEE KeyMint).
     * 2. Unseals the stored seed, or seals and stores a fresh one if none exists or it cannot be unsealed.
     * 3. If the keystore cannot be used at all and no sealed seed is stored, falls back to the software
     *    seed in SharedPreferences.
     */
    @Synchronized
    fun getOrCreateHardwareSeed(): ByteArray {
        // Return memory-cached seed if available
        cachedSeed?.let { return it.copyOf() }

        val prefs = context.getSharedPreferences(VAULT_PREFS_NAME, Context.MODE_PRIVATE)

        return try {
            // Attempt SE/TEE master wrapping hardware keystore integration
            val wrappingKey = getOrCreateWrappingSecretKey()

            // Check if a sealed seed exists
            val encodedSealed = prefs.getString(KEY_SEALED_IDENTITY_SEED, null)
            if (encodedSealed != null && !encodedSealed.isBlank()) {
                try {
                    val sealedBytes = android.util.Base64.decode(encodedSealed, android.util.Base64.NO_WRAP)
                    // A malformed blob or failed tag check, including a wrong key or changed AAD,
                    // replaces the stored sealed seed with a new one. The previous identity seed is then lost.
                    unsealSeed(wrappingKey, sealedBytes)
                } catch (e: Throwable) {
                    // Corrupt or tampered sealed seed; provision a new one. Other failures are passed on.
                    if (e !is javax.crypto.AEADBadTagException && e !is IllegalArgumentException &&
                        e !is IndexOutOfBoundsException) throw e
                    provisionFreshSeed(wrappingKey, prefs)
                }
            } else {
                provisionFreshSeed(wrappingKey, prefs)
            }
        } catch (ex: Throwable) {
            // Keystore unusable; fall back to the software seed unless a sealed seed is stored
            if (!prefs.getString(KEY_SEALED_IDENTITY_SEED, null).isNullOrBlank()) throw ex
            getOrCreateSoftwareFallbackSeed(prefs)
        }.also {
            // Only a copy is cached, and cache hits return copies, so a caller that changes its
            // array cannot alter the cached seed.
            cachedSeed = it.copyOf()
        }
    }

    /**
     * Retrieves or generates the Android Keystore AES/GCM wrapping key.
     * Tries a StrongBox-backed key when the device reports StrongBox support and
     * falls back to a TEE KeyMint-backed key if that is unavailable or fails.
     */
    private fun getOrCreateWrappingSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // A lookup failure is passed on to the caller; only a missing entry leads to a new key
        // under the same alias.
        val entryAny = keyStore.getEntry(MASTER_WRAP_KEY_ALIAS, null)
        val entry = entryAny as? KeyStore.SecretKeyEntry

        if (entry != null) {
            val persistedTier = context.getSharedPreferences(VAULT_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BACKING_TIER, null)
            // The tier is not recorded on the key itself. It is restored from prefs, and otherwise
            // stays at the TEE_KEYMINT default.
            if (persistedTier == SiliconTier.STRONGBOX_SE.name) {
                activeSiliconTier = SiliconTier.STRONGBOX_SE
            }
            return entry.secretKey
        }

        return when {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE) -> {
                try {
                    val key = generateAesGcmKey(enableStrongBox = true)
                    activeSiliconTier = SiliconTier.STRONGBOX_SE
                    key
                } catch (e: Throwable) {
                    val key = generateAesGcmKey(enableStrongBox = false)
                    activeSiliconTier = SiliconTier.TEE_KEYMINT
                    key
                }
            }
            else -> {
                val key = generateAesGcmKey(enableStrongBox = false)
                activeSiliconTier = SiliconTier.TEE_KEYMINT
                key
            }
        }
    }

    private fun generateAesGcmKey(enableStrongBox: Boolean): SecretKey {
        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val builder = KeyGenParameterSpec.Builder(
            MASTER_WRAP_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)

        if (enableStrongBox) {
            builder.setIsStrongBoxBacked(true)
        }
        kg.init(builder.build())
        return kg.generateKey()
    }

    /**
     * Generates a fresh random 256-bit seed, seals it with the wrapping key and stores it
     * with commit() (synchronous on-disk write).
     * If sealing or storing fails, falls back to the software fallback seed.
     */
    private fun provisionFreshSeed(wrappingKey: SecretKey, prefs: SharedPreferences): ByteArray {
        val newSeed = ByteArray(32).apply { SecureRandom().nextBytes(this) }
        return try {
            val sealed = sealSeed(wrappingKey, newSeed)
            val stored = prefs.edit()
                .putString(KEY_SEALED_IDENTITY_SEED, android.util.Base64.encodeToString(sealed, android.util.Base64.NO_WRAP))
                .putString(KEY_BACKING_TIER, activeSiliconTier.name)
                .commit() // Synchronous guarantee
            if (!stored) throw IllegalStateException("Sealed seed could not be stored")
            newSeed
        } catch (e: Throwable) {
            // An existing valid fallback seed takes priority over newSeed, so the returned seed
            // may differ from the one just generated.
            getOrCreateSoftwareFallbackSeed(prefs, newSeed)
        }
    }

    private fun sealSeed(wrappingKey: SecretKey, seed: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The key requires randomized encryption, so the keystore chooses the IV at init. It has
        // to be read back afterwards and stored with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, wrappingKey)
        val iv = cipher.iv
        // The same AAD bytes must be fed in unsealSeed. Any difference makes doFinal fail tag
        // verification.
        cipher.updateAAD("SIGAO-STRONGBOX-SEED-V1".toByteArray(Charsets.UTF_8))
        val ciphertext = cipher.doFinal(seed)

        val out = ByteArray(1 + iv.size + ciphertext.size)
        out[0] = iv.size.toByte()
        System.arraycopy(iv, 0, out, 1, iv.size)
        System.arraycopy(ciphertext, 0, out, 1 + iv.size, ciphertext.size)
        return out
    }

    private fun unsealSeed(wrappingKey: SecretKey, sealed: ByteArray): ByteArray {
        // The blob is laid out as [IV length][IV][ciphertext + 16-byte tag]. With a 12-byte IV and
        // a 32-byte seed it is 1 + 12 + 32 + 16 = 61 bytes. This check only rejects very short
        // blobs; a length byte that runs past the end makes copyOfRange throw, and the caller
        // treats that as a corrupt seed.
        require(sealed.size > 16) { "Corrupted sealed seed blob" }
        // The length byte is read as unsigned, so 0x0C gives 12 and a high byte never turns
        // negative.
        val ivSize = sealed[0].toInt() and 0xFF
        val iv = sealed.copyOfRange(1, 1 + ivSize)
        val ciphertext = sealed.copyOfRange(1 + ivSize, sealed.size)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(GCM_TAG_BITS, iv)
        cipher.init(Cipher.DECRYPT_MODE, wrappingKey, spec)
        cipher.updateAAD("SIGAO-STRONGBOX-SEED-V1".toByteArray(Charsets.UTF_8))
        return cipher.doFinal(ciphertext)
    }

    /**
     * Returns a persistent software seed for when the hardware Keystore is inaccessible
     * (e.g., emulators or software keystore configurations).
     */
    private fun getOrCreateSoftwareFallbackSeed(prefs: SharedPreferences, providedSeed: ByteArray? = null): ByteArray {
        val encodedFallback = prefs.getString(KEY_FALLBACK_IDENTITY_SEED, null)
        if (encodedFallback != null && !encodedFallback.isBlank()) {
            val decoded = try { android.util.Base64.decode(encodedFallback, android.util.Base64.NO_WRAP) } catch (e: Throwable) { null }
            // Only an exactly 32-byte value is accepted. Anything else is overwritten with a fresh
            // seed.
            if (decoded != null && decoded.size == 32) {
                return decoded
            }
        }

        val actualSeed = if (providedSeed != null && providedSeed.size == 32) {
            providedSeed
        } else {
            ByteArray(32).apply { SecureRandom().nextBytes(this) }
        }

        prefs.edit()
            .putString(KEY_FALLBACK_IDENTITY_SEED, android.util.Base64.encodeToString(actualSeed, android.util.Base64.NO_WRAP))
            .putString(KEY_BACKING_TIER, SiliconTier.TEE_KEYMINT.name)
            .commit()
        return actualSeed
    }

    /**
     * Returns a SHA-256 hash over the device's attestation certificate chain and the challenge nonce.
     * If the keystore is unusable, hashes a fallback tag with the nonce instead.
     * The result for an empty nonce is cached.
     */
    fun computeDeviceAttestationHash(challengeNonce: ByteArray = ByteArray(0)): ByteArray {
        // Only the empty-nonce result is cached. It is kept for the life of this object, even when
        // it came from the fallback branch.
        if (challengeNonce.isEmpty() && cachedZeroNonceAttestationHash != null) {
            return cachedZeroNonceAttestationHash!!.copyOf()
        }
        val bytes = try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            // The attestation key is created only once. Later nonces never reach the certificate
            // chain and affect the hash only through the final digest update.
            if (!keyStore.containsAlias(ATTESTATION_KEY_ALIAS)) {
                generateAttestationKeyPair(challengeNonce)
            }
            val certChain = keyStore.getCertificateChain(ATTESTATION_KEY_ALIAS)
            val digest = java.security.MessageDigest.getInstance("SHA-256")
            digest.update("SIGAO-ANDROID-ATTEST-V1".toByteArray(Charsets.UTF_8))

            // With a null chain, only the tag and the nonce are hashed.
            certChain?.forEach { cert ->
                digest.update(cert.encoded)
            }

            // Ensure challenge contributes to the hash independently of cert chain signatures
            digest.update(challengeNonce)
            digest.digest()
        } catch (ex: Throwable) {
            // A different tag keeps this result apart from the chain-based hash for the same
            // nonce.
            val dig = java.security.MessageDigest.getInstance("SHA-256")
            dig.digest("SIGAO-TEE-FALLBACK".toByteArray(Charsets.UTF_8) + challengeNonce)
        }
        if (challengeNonce.isEmpty()) {
            cachedZeroNonceAttestationHash = bytes.copyOf()
        }
        return bytes
    }

    private fun generateAttestationKeyPair(challenge: ByteArray) {
        fun generate(enableStrongBox: Boolean, attachChallenge: Boolean): KeyPair {
            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
            val purposes = KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY

            val builder = KeyGenParameterSpec.Builder(ATTESTATION_KEY_ALIAS, purposes)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)

            // An empty challenge is not attached, so the chain carries no challenge in that case.
            if (attachChallenge && challenge.isNotEmpty()) {
                builder.setAttestationChallenge(challenge)
            }

            if (enableStrongBox) {
                builder.setIsStrongBoxBacked(true)
            }

            kpg.initialize(builder.build())
            return kpg.generateKeyPair()
        }

        val hasStrongBox = context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
        if (hasStrongBox) {
            try {
                generate(enableStrongBox = true, attachChallenge = true)
                return
            } catch (e: Throwable) {
                // StrongBox key generation failed; continue with the TEE
            }
        }
        // Fall back to a TEE KeyMint-backed attestation key
        try {
            generate(enableStrongBox = false, attachChallenge = true)
        } catch (e: Throwable) {
            // Last resort: generate without the attestation challenge
            generate(enableStrongBox = false, attachChallenge = false)
        }
    }
}
