package win.sigao.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uploads the prekey bundle, then runs the secondary profile and block-list sync,
 * in the background on the repository scope when it is deferred.
 */
suspend fun ChatRepository.uploadPreKeysAndSyncSecondary(
    accountId: String,
    pubBundleBytes: ByteArray,
    deferSecondarySync: Boolean,
    syncSecondaryProfileAndBlocks: suspend () -> Unit,
) {
    // Runs first, so a failed upload throws before any sync starts.
    apiClient.uploadPreKeyBundle(accountId, pubBundleBytes)
    if (deferSecondarySync) {
        // Returns before the sync finishes, and a failing sync is silently dropped.
        repoScope.launch(Dispatchers.IO) {
            runCatching { syncSecondaryProfileAndBlocks() }
        }
    } else {
        // Here sync failures propagate to the caller.
        syncSecondaryProfileAndBlocks()
    }
}
