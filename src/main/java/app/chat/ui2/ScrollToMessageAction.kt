/*
 * Animates a lazy list to the first message whose id matches the given id. The scroll is launched
 * in the captured scope, and an id with no match does nothing.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import win.sigao.app.data.ThreadMessage

internal class ScrollToMessageAction(
    val messages: List<Pair<ThreadMessage, *>>,
    val scope: kotlinx.coroutines.CoroutineScope,
    val scrollRequester: LazyListState,
) : (String) -> Unit {
    override fun invoke(targetMsgId: String) {
        val idx = messages.indexOfFirst { it.first.id == targetMsgId }
        if (idx >= 0) {
            scope.launch {
                scrollRequester.animateScrollToItem(idx)
            }
        }
    }
}
