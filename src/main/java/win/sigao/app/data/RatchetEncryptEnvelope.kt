/*
 * Makes the same bridge call as ratchetEncryptCipher and returns its bytes as they are.
 */
package win.sigao.app.data

import win.sigao.app.bridge.SigaoRustBridge

fun ChatRepository.ratchetEncryptEnvelope(
    sessionId: String,
    plainBytes: ByteArray,
    aadBytes: ByteArray,
): ByteArray = SigaoRustBridge.ratchetEncrypt(sessionId, plainBytes, aadBytes)
