/*
 * Decrypts one incoming ratchet envelope. When the sender sent a bundle, it first tries a new
 * responder session built from that bundle, and otherwise uses a session already stored for the
 * thread. The repository's threadSessionIds map is the shared state: lookups try sessionKey first,
 * then wireThreadId, and a fresh session is stored under sessionKey only after it decrypts
 * successfully. run returns the plaintext, or null when every attempt fails.
 */
package win.sigao.app.data

import win.sigao.app.bridge.SigaoCryptoException
import win.sigao.app.bridge.SigaoRustBridge

class ChatRepositoryDecryptTask(
    private val senderBundleBytes: ByteArray?,
    private val ciphertextEnvelope: ByteArray,
    private val aadBytes: ByteArray,
    private val repository: ChatRepository,
    private val sessionKey: String,
    private val wireThreadId: String,
) {
    fun run(): ByteArray? {
        // A null or empty bundle skips session setup, and a bridge exception here also yields
        // null. Either way control goes to the stored-session path.
        val sessionId = senderBundleBytes?.takeIf { it.isNotEmpty() }?.let { bundle ->
            runCatching {
                SigaoRustBridge.establishPqxdhSession(
                    identityBundle = repository.localIdentityBundle,
                    peerBundle = bundle,
                    ekPrivate = null,
                    initiator = false,
                )
            }.getOrNull()
        }
        return if (sessionId != null) {
            try {
                val decrypted = SigaoRustBridge.ratchetDecrypt(
                    sessionId = sessionId,
                    ciphertextEnvelope = ciphertextEnvelope,
                    aadMaterial = aadBytes,
                )
                // The map is written only after decryption succeeds, so a failing fresh session
                // never replaces a working one.
                val replaced = repository.threadSessionIds.put(sessionKey, sessionId)
                // The old native session is released unless the bridge returned the same id, which
                // would free the session just stored.
                if (replaced != null && replaced != sessionId) {
                    SigaoRustBridge.releaseSession(replaced)
                }
                decrypted
            } catch (_: SigaoCryptoException) {
                // The fresh session failed; fall back to the session already known for this thread.
                SigaoRustBridge.releaseSession(sessionId)
                val fallbackSessionId = repository.threadSessionIds[sessionKey]
                    ?: repository.threadSessionIds[wireThreadId]
                // A failed fallback decrypt returns null instead of throwing.
                fallbackSessionId?.let {
                    runCatching {
                        SigaoRustBridge.ratchetDecrypt(
                            sessionId = it,
                            ciphertextEnvelope = ciphertextEnvelope,
                            aadMaterial = aadBytes,
                        )
                    }.getOrNull()
                }
            }
        } else {
            // Exceptions thrown by ensureThreadSession are not caught here. Only the decrypt below
            // is wrapped.
            val currentSessionId = repository.threadSessionIds[sessionKey]
                ?: repository.threadSessionIds[wireThreadId]
                ?: repository.ensureThreadSession(sessionKey, initiator = true)
            runCatching {
                SigaoRustBridge.ratchetDecrypt(
                    sessionId = currentSessionId,
                    ciphertextEnvelope = ciphertextEnvelope,
                    aadMaterial = aadBytes,
                )
            }.getOrNull()
        }
    }
}
