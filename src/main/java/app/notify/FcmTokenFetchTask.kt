package app.notify

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import win.sigao.app.data.SigaoApiClient

/**
 * Fetches the FCM registration token via [FirebaseMessaging.getToken], caches it in memory
 * and registers it with the relay via [SigaoApiClient.registerFcmWakeupToken].
 * The token is not logged.
 */
internal suspend fun fetchFcmToken(client: SigaoApiClient) {
    try {
        val token = FirebaseMessaging.getInstance().token.await()
        // Null or blank tokens are neither cached nor registered.
        if (!token.isNullOrBlank()) {
            // The cache and the relay both get the trimmed token.
            if (token.isNotBlank()) SharedState.cachedFcmToken.set(token.trim())
            client.registerFcmWakeupToken(token.trim())
        }
    } catch (_: Throwable) {
        // FCM unavailable (e.g. emulator without Play Services); failure is ignored.
    }
}
