package win.sigao.app.data

import win.sigao.app.bridge.SigaoRustBridge

/**
 * Any exception, including one from localIdentityBundle, becomes null.
 */
fun ChatRepository.freshPqxdhSession(remoteBundle: ByteArray): String? = runCatching {
    // Always opens as initiator, with a fresh ephemeral key.
    SigaoRustBridge.establishPqxdhSession(
        identityBundle = localIdentityBundle,
        peerBundle = remoteBundle,
        ekPrivate = null,
        initiator = true,
    )
}.getOrNull()
