/*
 * Records the last index of items and scrolls the lazy list to the position one past the value
 * stored at that index.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

class LastIndexPrefetchCoroutine(
    private val items: List<Int>,
    private val lastIndex: MutableIntState,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (items.isEmpty()) {
            // An empty list resets the index to 0 and skips scrolling.
            lastIndex.intValue = 0
        } else {
            // For items [3, 7, 12], lastIndex becomes 2 and the list scrolls to position 13.
            val last: Int = items.lastIndex
            lastIndex.intValue = last
            // Any exception from the scroll is swallowed, so lastIndex stays updated.
            runCatching {
                listState.scrollToItem(items[last] + 1)
            }
        }
    }
}
