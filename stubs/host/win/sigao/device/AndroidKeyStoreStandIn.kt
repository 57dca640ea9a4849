// Stand-in for the device's Android Keystore, which Robolectric lacks: a plain JCA provider named
// "AndroidKeyStore" that serves a KeyStore, KeyGenerator "AES" and KeyPairGenerator "EC" for
// KeyGenParameterSpec, keeping the keys in memory (as plain JCA keys, not in hardware). The EC key
// gets a one-certificate chain, self-signed, that carries the attestation challenge. Only what
// StrongBoxVault, MasterKey and tink's Android Keystore client call is served. Tests and the start
// command call AndroidKeyStoreStandIn.install().
package win.sigao.device

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers

/**
 * Keys live in this object's single entries map. They therefore survive new KeyStore instances and
 * reinstalls of the provider within one JVM, but are lost when the process ends, unlike the device
 * keystore, which keeps them across restarts.
 */
object AndroidKeyStoreStandIn {
    const val NAME = "AndroidKeyStore"

    /** Android's key attestation extension; here it holds only the challenge. */
    private val ATTESTATION_OID = ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17")

    private class Held(val key: Key, val chain: Array<Certificate>?, val created: Date = Date())

    private val entries = ConcurrentHashMap<String, Held>()

    /** Registers the provider, replacing one that another Robolectric sandbox registered. */
    @JvmStatic
    fun install() {
        val present = Security.getProvider(NAME)
        if (present is StandInProvider) return
        if (present != null) Security.removeProvider(NAME)
        Security.addProvider(StandInProvider())
    }

    private class StandInProvider : Provider(NAME, "1.0", "Android Keystore stand-in (in memory)") {
        init {
            putService(Served(this, "KeyStore", NAME) { StandInKeyStore() })
            putService(Served(this, "KeyGenerator", "AES") { AesKeyGenerator() })
            putService(Served(this, "KeyPairGenerator", "EC") { EcKeyPairGenerator() })
        }
    }

    private class Served(p: Provider, type: String, algorithm: String, val make: () -> Any) :
        Provider.Service(p, type, algorithm, Served::class.java.name, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = make()
    }

    private class StandInKeyStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Keys come back as plain JCA keys whose getEncoded returns the key bytes. Android
         * Keystore keys cannot be exported and return null there.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.chain?.clone()
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.chain?.firstOrNull()
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.chain?.firstOrNull() == cert }?.key
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        /**
         * Android Keystore accepts imported keys, but here every import throws
         * UnsupportedOperationException, so a key exists only once it has been generated.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        /**
         * The device keystore can store trusted certificates, but here they are refused, and
         * engineIsCertificateEntry is always false.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()

        // Like the device keystore, key entries are handed out without a protection parameter.
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? {
            val held = entries[alias] ?: return null
            return when (val key = held.key) {
                is SecretKey -> KeyStore.SecretKeyEntry(key)
                is PrivateKey -> KeyStore.PrivateKeyEntry(key, held.chain)
                else -> null
            }
        }
    }

    private fun specOf(params: AlgorithmParameterSpec?): KeyGenParameterSpec =
        params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")

    private class AesKeyGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = specOf(params)
            if (random != null) this.random = random
        }
        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")

        // From the spec, only the alias and key size are read here, and only the alias and curve
        // in the EC generator. Purposes, block modes, user-authentication and StrongBox settings,
        // which the device keystore enforces, are not applied.
        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "not initialized" }
            val bits = if (spec.keySize > 0) spec.keySize else 128
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            entries[spec.keystoreAlias] = Held(key, null)
            return key
        }
    }

    private class EcKeyPairGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = specOf(params)
        }
        override fun initialize(keysize: Int, random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "not initialized" }
            val pair = KeyPairGenerator.getInstance("EC").apply {
                initialize(spec.algorithmParameterSpec ?: ECGenParameterSpec("secp256r1"))
            }.generateKeyPair()
            entries[spec.keystoreAlias] = Held(pair.private, arrayOf(selfSignedCertificate(pair, spec)))
            return pair
        }
    }

    private fun selfSignedCertificate(pair: KeyPair, spec: KeyGenParameterSpec): Certificate {
        val algorithm = AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
        val name = X500Name.getInstance(spec.certificateSubject.encoded)
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(spec.certificateSerialNumber ?: BigInteger.ONE))
            setSignature(algorithm)
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(spec.certificateNotBefore))
            setEndDate(Time(spec.certificateNotAfter))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.public.encoded))
            spec.attestationChallenge?.let {
                setExtensions(Extensions(Extension(ATTESTATION_OID, false, DEROctetString(it))))
            }
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(pair.private)
            update(tbs.encoded)
            sign()
        }
        val der = DERSequence(ASN1EncodableVector().apply {
            add(tbs)
            add(algorithm)
            add(DERBitString(signature))
        }).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream())
    }
}
