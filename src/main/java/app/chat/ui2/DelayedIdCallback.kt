/*
 * Suspends for 250 ms, then reports the message id. Cancelling the coroutine during the delay
 * skips the callback.
 */
package app.chat.ui2

import kotlinx.coroutines.delay
import win.sigao.app.data.ThreadMessage

/** 延迟 250ms 后以消息 id 回调。 */
class DelayedIdCallback(
    private val id: (String) -> Unit,
    private val status: ThreadMessage
) {
    suspend fun run() {
        delay(250L)
        id(status.id)
    }
}
