/*
 * Runs the stored block at once, on the calling thread, when run is invoked.
 */
package win.sigao.app.data

import kotlinx.coroutines.CoroutineScope

class ChatRepositoryPersistTask(
    private val block: () -> Unit,
) {
    fun run(scope: CoroutineScope) {
        // Persistence failures are swallowed.
        runCatching { block() }
    }
}
