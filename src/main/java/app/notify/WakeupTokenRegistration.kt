package app.notify

import win.sigao.app.data.SigaoApiClient

/** Registers the FCM token with the relay; failures are ignored. */
internal suspend fun registerWakeupToken(token: String) {
    try {
        // Errors from building the client are caught as well.
        val client = SigaoApiClient()
        client.registerFcmWakeupToken(token)
    } catch (_: Throwable) {
        // swallow
    }
}
