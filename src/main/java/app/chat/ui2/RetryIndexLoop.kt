package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Failures, including a missing index, are swallowed.
private suspend fun retryIndexLoop(scope: CoroutineScope, loader: LazyListState, list: List<Int>, index: Int) {
    scope.runCatching {
        // Passes the element's value plus one, not the index plus one.
        loader.animateScrollToItem(list[index] + 1)
    }
}

/** retryIndexLoop as the job CarouselStepAction launches after a step. */
class RetryIndexLoop(private val loader: LazyListState, private val list: List<Int>, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        retryIndexLoop(scope, loader, list, index)
    }
}
