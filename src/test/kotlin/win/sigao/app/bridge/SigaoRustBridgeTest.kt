/*
 * Exercises SigaoRustBridge's session API. Identity bundles come from fixed 32-byte seeds, and
 * each side sets up a PQXDH session from the other's public pre-key bundle, one as initiator and
 * one as responder. Messages then pass through ratchet encryption with the thread id as associated
 * data. The first test covers out-of-order delivery, replay refusal and the reply that completes
 * the handshake. The second checks that an altered byte, other associated data, an unrelated
 * session or a released session each raise SigaoCryptoException.
 */
package win.sigao.app.bridge

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SigaoRustBridgeTest {
    private val alice = SigaoRustBridge.deriveIdentityBundle(ByteArray(32) { 1 })
    private val bob = SigaoRustBridge.deriveIdentityBundle(ByteArray(32) { 2 })
    /**
     * Associated data is bound to each envelope: decryption with other bytes fails, as the second
     * test shows.
     */
    private val aad = "thread-1".toByteArray()

    /** Alice opens a session from Bob's public bundle; Bob answers from Alice's. */
    private fun pair(): Pair<String, String> =
        SigaoRustBridge.establishPqxdhSession(alice, SigaoRustBridge.publicPreKeyBundle(bob), null, initiator = true) to
            SigaoRustBridge.establishPqxdhSession(bob, SigaoRustBridge.publicPreKeyBundle(alice), null, initiator = false)

    @Test
    fun sessionsAgreedFromEachOthersBundlesCarryMessagesBothWays() {
        val (a, b) = pair()
        // Bob's session is keyed by Alice's first envelope; before that it can't send.
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetEncrypt(b, byteArrayOf(1), aad) }
        val first = SigaoRustBridge.ratchetEncrypt(a, "hi bob".toByteArray(), aad)
        val second = SigaoRustBridge.ratchetEncrypt(a, "again".toByteArray(), aad)
        // Out of order: the later envelope opens first, the earlier one from its kept key.
        assertArrayEquals("again".toByteArray(), SigaoRustBridge.ratchetDecrypt(b, second, aad))
        assertArrayEquals("hi bob".toByteArray(), SigaoRustBridge.ratchetDecrypt(b, first, aad))
        // Replaying the first envelope once it has opened fails: its kept key does not open it
        // twice.
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetDecrypt(b, first, aad) }
        val reply = SigaoRustBridge.ratchetEncrypt(b, "hi alice".toByteArray(), aad)
        assertArrayEquals("hi alice".toByteArray(), SigaoRustBridge.ratchetDecrypt(a, reply, aad))
        // Once answered, Alice's envelopes no longer carry the session header.
        val third = SigaoRustBridge.ratchetEncrypt(a, "bye".toByteArray(), aad)
        assertArrayEquals("bye".toByteArray(), SigaoRustBridge.ratchetDecrypt(b, third, aad))
        assertTrue(third.size < first.size)
    }

    @Test
    fun tamperedWrongKeyAndReleasedSessionsFail() {
        val (a, b) = pair()
        val envelope = SigaoRustBridge.ratchetEncrypt(a, "secret".toByteArray(), aad)
        // Adds 1 to the last byte; 0xFF wraps to 0x00 through toByte.
        val tampered = envelope.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetDecrypt(b, tampered, aad) }
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetDecrypt(b, envelope, "thread-2".toByteArray()) }
        // A session with a third party holds other keys.
        val carol = SigaoRustBridge.deriveIdentityBundle(ByteArray(32) { 3 })
        // Also a responder built from alice's bundle, yet it can't open an envelope meant for b.
        val c = SigaoRustBridge.establishPqxdhSession(carol, SigaoRustBridge.publicPreKeyBundle(alice), null, initiator = false)
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetDecrypt(c, envelope, aad) }
        // The failed attempts leave b's session intact, so the genuine envelope still opens
        // afterwards.
        assertArrayEquals("secret".toByteArray(), SigaoRustBridge.ratchetDecrypt(b, envelope, aad))
        SigaoRustBridge.releaseSession(b)
        // After release, both decrypting and encrypting on b fail.
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetDecrypt(b, envelope, aad) }
        assertThrows(SigaoCryptoException::class.java) { SigaoRustBridge.ratchetEncrypt(b, envelope, aad) }
    }
}
