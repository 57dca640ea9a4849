package win.sigao.app.bridge

import app.obrorel.KeyedHasher
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.NamedParameterSpec
import java.security.spec.XECPrivateKeySpec
import java.security.spec.XECPublicKeySpec
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.kems.MLKEMExtractor
import org.bouncycastle.crypto.kems.MLKEMGenerator
import org.bouncycastle.crypto.params.MLKEMParameters
import org.bouncycastle.crypto.params.MLKEMPrivateKeyParameters
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters

/**
 * The app's crypto core, in Kotlin (the native library it is named after is not in the tree).
 *
 * Bundles: an identity bundle (private) is `1 ‖ X25519 scalar(32) ‖ ML-KEM-768 seed(64)`, derived
 * from a seed; its public pre-key bundle is `1 ‖ X25519 public(32) ‖ ML-KEM-768 public key`.
 * A session joins two identities: the initiator mixes DH(IKa, IKb), DH(EK, IKb) and an ML-KEM
 * secret encapsulated to the peer, and sends its ephemeral key and the KEM ciphertext in each
 * envelope until the peer first answers; the responder keys its session from that header.
 * Each direction has a chain key; every message key comes from an HMAC step of its chain.
 * Envelope: `1 ‖ flags ‖ [EK(32) ‖ KEM ciphertext] ‖ counter(4) ‖ nonce(12) ‖ AES-GCM(plain)`,
 * authenticated over the caller's AAD and the envelope's prefix.
 */
object SigaoRustBridge {
    private const val VERSION: Byte = 1
    private const val MAX_SKIP = 1000
    private val KEM = MLKEMParameters.ml_kem_768
    private const val KEM_PUBLIC_SIZE = 1184
    private val BASE_POINT = ByteArray(32).also { it[0] = 9 }
    private val random = SecureRandom()
    private val sessions = ConcurrentHashMap<String, Session>()

    private class Session(
        val localScalar: ByteArray,
        val localKemSeed: ByteArray,
        val localPublic: ByteArray,
        val peerPublic: ByteArray,
        val initiator: Boolean,
    ) {
        /** Initiator: the header its envelopes carry. Responder: the header that keyed it. */
        var header: ByteArray? = null
        var sendChain: ByteArray? = null
        var recvChain: ByteArray? = null
        var sendCounter = 0
        var recvCounter = 0
        val skipped = HashMap<Int, ByteArray>()
    }

    /** The private identity bundle that [seed] stands for; the same seed gives the same bundle. */
    fun deriveIdentityBundle(seed: ByteArray): ByteArray =
        byteArrayOf(VERSION) + KeyedHasher.deriveKey("SIGAO PQXDH v1 identity X25519", seed) +
            KeyedHasher.deriveKey("SIGAO PQXDH v1 identity ML-KEM d", seed) +
            KeyedHasher.deriveKey("SIGAO PQXDH v1 identity ML-KEM z", seed)

    /** The public pre-key bundle of an identity bundle, the one peers establish sessions with. */
    fun publicPreKeyBundle(identityBundle: ByteArray): ByteArray {
        val (scalar, kemSeed) = splitIdentity(identityBundle)
        return byteArrayOf(VERSION) + x25519(scalar, BASE_POINT) +
            MLKEMPrivateKeyParameters(KEM, kemSeed).publicKeyParameters.encoded
    }

    /**
     * Opens a session with the holder of [peerBundle] (a public pre-key bundle) and returns its id.
     * The initiator keys it at once, from [ekPrivate] as its ephemeral scalar or a fresh one; a
     * responder's session is keyed by the first envelope it decrypts.
     */
    fun establishPqxdhSession(
        identityBundle: ByteArray,
        peerBundle: ByteArray,
        ekPrivate: ByteArray?,
        initiator: Boolean,
    ): String {
        val (scalar, kemSeed) = splitIdentity(identityBundle)
        if (peerBundle.size != 33 + KEM_PUBLIC_SIZE || peerBundle[0] != VERSION) {
            throw SigaoCryptoException("Malformed peer bundle", null)
        }
        val session = Session(scalar, kemSeed, publicPreKeyBundle(identityBundle), peerBundle, initiator)
        if (initiator) {
            val ek = ekPrivate ?: ByteArray(32).also(random::nextBytes)
            val peerKey = peerBundle.copyOfRange(1, 33)
            val kem = crypto {
                MLKEMGenerator(random).generateEncapsulated(MLKEMPublicKeyParameters(KEM, peerBundle.copyOfRange(33, peerBundle.size)))
            }
            val ekPublic = x25519(ek, BASE_POINT)
            session.header = ekPublic + kem.encapsulation
            val (send, recv) = chains(session, x25519(scalar, peerKey) + x25519(ek, peerKey) + kem.secret, ekPublic)
            session.sendChain = send
            session.recvChain = recv
        }
        return ByteArray(16).also(random::nextBytes).toHex().also { sessions[it] = session }
    }

    fun ratchetEncrypt(sessionId: String, plain: ByteArray, aad: ByteArray): ByteArray {
        val session = session(sessionId)
        synchronized(session) {
            val chain = session.sendChain ?: throw SigaoCryptoException("Session has not been keyed by the peer yet", null)
            val header = session.header.takeIf { session.initiator }
            val prefix = ByteBuffer.allocate(2 + (header?.size ?: 0) + 4 + 12).apply {
                put(VERSION).put(if (header != null) 1 else 0)
                header?.let { put(it) }
                putInt(session.sendCounter)
                put(ByteArray(12).also(random::nextBytes))
            }.array()
            val sealed = gcm(Cipher.ENCRYPT_MODE, step(chain, 1), prefix, aad, plain)
            session.sendChain = step(chain, 2)
            session.sendCounter++
            return prefix + sealed
        }
    }

    fun ratchetDecrypt(sessionId: String, ciphertextEnvelope: ByteArray, aadMaterial: ByteArray): ByteArray {
        val session = session(sessionId)
        synchronized(session) {
            val env = ciphertextEnvelope
            val headerSize = 32 + KEM.encapsulationLength
            val hasHeader = env.size > 1 && env[1] == 1.toByte()
            val prefixSize = 2 + (if (hasHeader) headerSize else 0) + 16
            if (env.size < prefixSize + 16 || env[0] != VERSION) throw SigaoCryptoException("Malformed envelope", null)
            val header = if (hasHeader) env.copyOfRange(2, 2 + headerSize) else null
            // Keys are worked out on a copy; the session changes only once the envelope opens.
            var recvChain = session.recvChain
            var sendChain = session.sendChain
            var peerHeader = session.header
            if (header != null && !session.initiator) {
                if (recvChain == null) {
                    val ek = header.copyOfRange(0, 32)
                    val kemSecret = crypto {
                        MLKEMExtractor(MLKEMPrivateKeyParameters(KEM, session.localKemSeed)).extractSecret(header.copyOfRange(32, headerSize))
                    }
                    val peerKey = session.peerPublic.copyOfRange(1, 33)
                    val agreed = x25519(session.localScalar, peerKey) + x25519(session.localScalar, ek) + kemSecret
                    chains(session, agreed, ek).let { sendChain = it.first; recvChain = it.second }
                    peerHeader = header
                } else if (!header.contentEquals(peerHeader)) {
                    throw SigaoCryptoException("Envelope opens another session", null)
                }
            }
            var chain = recvChain ?: throw SigaoCryptoException("Session has no receiving chain yet", null)
            val counter = ByteBuffer.wrap(env, prefixSize - 16, 4).int
            val newSkipped = HashMap<Int, ByteArray>()
            var recvCounter = session.recvCounter
            val messageKey = when {
                counter < recvCounter -> session.skipped[counter] ?: throw SigaoCryptoException("Envelope replayed or too old", null)
                counter - recvCounter > MAX_SKIP -> throw SigaoCryptoException("Envelope too far ahead", null)
                else -> {
                    while (recvCounter < counter) {
                        newSkipped[recvCounter++] = step(chain, 1)
                        chain = step(chain, 2)
                    }
                    val key = step(chain, 1)
                    chain = step(chain, 2)
                    recvCounter++
                    key
                }
            }
            val plain = gcm(Cipher.DECRYPT_MODE, messageKey, env.copyOfRange(0, prefixSize), aadMaterial, env.copyOfRange(prefixSize, env.size))
            if (counter < session.recvCounter) {
                session.skipped.remove(counter)
            } else {
                session.skipped.putAll(newSkipped)
                session.recvChain = chain
                session.recvCounter = recvCounter
            }
            session.sendChain = sendChain
            // The initiator stops sending its header once the peer has answered.
            session.header = if (session.initiator) null else peerHeader
            return plain
        }
    }

    /** The session's whole state, for the caller to keep (sealed) across restarts; [importSession] takes it back. */
    fun exportSession(sessionId: String): ByteArray {
        val session = session(sessionId)
        synchronized(session) {
            val out = ByteArrayOutputStream()
            DataOutputStream(out).run {
                writeByte(VERSION.toInt())
                listOf(session.localScalar, session.localKemSeed, session.localPublic, session.peerPublic).forEach { writeBytes(this, it) }
                writeBoolean(session.initiator)
                listOf(session.header, session.sendChain, session.recvChain).forEach { writeBytes(this, it) }
                writeInt(session.sendCounter)
                writeInt(session.recvCounter)
                writeInt(session.skipped.size)
                session.skipped.forEach { (counter, key) -> writeInt(counter); writeBytes(this, key) }
            }
            return out.toByteArray()
        }
    }

    /** Opens a session again from [exportSession]'s bytes and returns its new id. */
    fun importSession(state: ByteArray): String = crypto {
        DataInputStream(state.inputStream()).run {
            if (readByte() != VERSION) throw SigaoCryptoException("Unknown session state", null)
            val session = Session(readBytes(this)!!, readBytes(this)!!, readBytes(this)!!, readBytes(this)!!, readBoolean())
            session.header = readBytes(this)
            session.sendChain = readBytes(this)
            session.recvChain = readBytes(this)
            session.sendCounter = readInt()
            session.recvCounter = readInt()
            repeat(readInt()) { session.skipped[readInt()] = readBytes(this)!! }
            ByteArray(16).also(random::nextBytes).toHex().also { sessions[it] = session }
        }
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray?) {
        out.writeInt(bytes?.size ?: -1)
        bytes?.let(out::write)
    }

    private fun readBytes(input: DataInputStream): ByteArray? = input.readInt().takeIf { it >= 0 }?.let { ByteArray(it).also(input::readFully) }

    /** Forgets the session and wipes its keys; releasing an unknown id does nothing. */
    fun releaseSession(sessionId: String) {
        val session = sessions.remove(sessionId) ?: return
        synchronized(session) {
            listOfNotNull(session.localScalar, session.localKemSeed, session.sendChain, session.recvChain).forEach { it.fill(0) }
            session.skipped.values.forEach { it.fill(0) }
            session.sendChain = null
            session.recvChain = null
        }
    }

    /** The RTT proof: HMAC-SHA256 under a key derived from [macKey], over nonce ‖ time ‖ attestation hash. */
    fun signRttChallenge(
        macKey: ByteArray,
        nonce: ByteArray,
        utcNowMicros: Long,
        deviceAttestationHash: ByteArray,
    ): ByteArray {
        val key = KeyedHasher.deriveKey("SIGAO RTT challenge MAC v1", macKey)
        return Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            key.fill(0)
            update(nonce)
            update(ByteBuffer.allocate(8).putLong(utcNowMicros).array())
            doFinal(deviceAttestationHash)
        }
    }

    private fun session(id: String) = sessions[id] ?: throw SigaoCryptoException("Unknown session", null)

    private fun splitIdentity(bundle: ByteArray): Pair<ByteArray, ByteArray> {
        if (bundle.size != 97 || bundle[0] != VERSION) throw SigaoCryptoException("Malformed identity bundle", null)
        return bundle.copyOfRange(1, 33) to bundle.copyOfRange(33, 97)
    }

    /** Root secret from the agreement, then (sending, receiving) chains, each named by its sender's bundle. */
    private fun chains(session: Session, agreed: ByteArray, ekPublic: ByteArray): Pair<ByteArray, ByteArray> {
        val (first, second) = if (session.initiator) session.localPublic to session.peerPublic else session.peerPublic to session.localPublic
        val root = KeyedHasher.deriveKey("SIGAO PQXDH v1 root", agreed + first + second + ekPublic)
        agreed.fill(0)
        return (KeyedHasher.deriveKey("SIGAO ratchet v1 chain", root + session.localPublic) to
            KeyedHasher.deriveKey("SIGAO ratchet v1 chain", root + session.peerPublic)).also { root.fill(0) }
    }

    private fun step(chain: ByteArray, label: Int): ByteArray =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(chain, "HmacSHA256"))
            doFinal(byteArrayOf(label.toByte()))
        }

    private fun gcm(mode: Int, key: ByteArray, prefix: ByteArray, aad: ByteArray, input: ByteArray): ByteArray = crypto {
        Cipher.getInstance("AES/GCM/NoPadding").run {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, prefix, prefix.size - 12, 12))
            updateAAD(aad)
            updateAAD(prefix)
            doFinal(input)
        }
    }

    /** X25519 through the JDK: the scalar times the point with u-coordinate [u], both little-endian. */
    private fun x25519(scalar: ByteArray, u: ByteArray): ByteArray = crypto {
        val factory = KeyFactory.getInstance("XDH")
        val uValue = BigInteger(1, u.reversedArray().also { it[0] = (it[0].toInt() and 0x7f).toByte() })
        KeyAgreement.getInstance("XDH").run {
            init(factory.generatePrivate(XECPrivateKeySpec(NamedParameterSpec.X25519, scalar)))
            doPhase(factory.generatePublic(XECPublicKeySpec(NamedParameterSpec.X25519, uValue)), true)
            generateSecret()
        }
    }

    private inline fun <T> crypto(block: () -> T): T =
        try {
            block()
        } catch (e: SigaoCryptoException) {
            throw e
        } catch (e: Exception) {
            throw SigaoCryptoException(e.message ?: e.javaClass.simpleName, e)
        }

    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
}
