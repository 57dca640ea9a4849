package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Animates the list to item [index] + 1, ignoring any failure. */
internal fun CoroutineScope.launchScrollToMatch(listState: LazyListState, index: Int): Job =
    launch {
        // Every failure is swallowed, including cancellation, so the launched job never fails.
        runCatching {
            // The list item sits one position after the match index.
            listState.animateScrollToItem(index + 1)
        }
    }
