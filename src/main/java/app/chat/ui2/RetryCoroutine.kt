package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Moves the repository to the index after the given one; any failure is ignored.
fun retryCoroutine(
    repository: LazyListState,
    attempt: Int
): suspend CoroutineScope.() -> Unit = {
    val next = attempt + 1
    runCatching {
        // For attempt 2 this loads 3; any thrown error is caught and the result dropped.
        repository.animateScrollToItem(next)
    }
}
