package win.sigao.app.data

import win.sigao.app.bridge.SigaoRustBridge

/**
 * Any exception, including one from getLocalIdentityBundle, becomes null.
 */
fun ChatRepository.freshPqxdhSession(remoteBundle: ByteArray): String? = runCatching {
    // Always opens as initiator, with a fresh ephemeral key.
    SigaoRustBridge.establishPqxdhSession(
        identityBundle = getLocalIdentityBundle(),
        peerBundle = remoteBundle,
        ekPrivate = null,
        initiator = true,
    )
}.getOrNull()
