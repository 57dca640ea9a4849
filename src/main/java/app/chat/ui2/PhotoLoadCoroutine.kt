/*
 * Runs the loader on the IO dispatcher, then publishes its result as the produceState value back
 * on the caller's context.
 */
package app.chat.ui2

import androidx.compose.runtime.ProduceStateScope
import win.sigao.app.data.MessageContent
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class PhotoLoadCoroutine<T>(
    private val onLoaded: (MessageContent.Photo) -> T,
    private val photo: MessageContent.Photo
) {
    suspend fun run(state: ProduceStateScope<T>) {
        val bmp = withContext(Dispatchers.IO) { onLoaded(photo) }
        state.value = bmp
    }
}
