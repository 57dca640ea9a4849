package app.chat.ui2

import kotlinx.coroutines.CoroutineScope

// Failures, including a missing index, are swallowed.
private suspend fun retryIndexLoop(scope: CoroutineScope, loader: A.I_2, list: List<Int>, index: Int) {
    scope.runCatching {
        // Passes the element's value plus one, not the index plus one.
        loader.f(list[index] + 1)
    }
}
