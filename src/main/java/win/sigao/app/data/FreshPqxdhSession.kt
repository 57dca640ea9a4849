package win.sigao.app.data

import win.sigao.app.bridge.SigaoRustBridge

/**
 * Any exception, including one from getLocalIdentityBundle, becomes null.
 */
fun ChatRepository.freshPqxdhSession(remoteBundle: ByteArray): ByteArray? = runCatching {
    // Always opens as initiator, with no prekey id chosen.
    SigaoRustBridge.establishPqxdhSession(
        localIdentityBundle = getLocalIdentityBundle(),
        remoteBundle = remoteBundle,
        preKeyId = null,
        isInitiator = true,
    )
}.getOrNull()
