/*
 * Scrolls the lazy list to the position just after the items, one further when includeExtra is
 * set, and ignores any scroll exception.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class PrefetchCoroutine(
    private val items: List<*>,
    private val includeExtra: Boolean,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!items.isEmpty()) {
            // For example, 4 items give index 5 with includeExtra and 4 without it.
            val index: Int = items.size + if (includeExtra) 1 else 0
            runCatching {
                listState.scrollToItem(index)
            }
        }
    }
}
