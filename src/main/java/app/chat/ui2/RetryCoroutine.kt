package app.chat.ui2

import coroutines.TaskScope
import data.MessageRepository

// Moves the repository to the index after the given one; any failure is ignored.
fun retryCoroutine(
    repository: MessageRepository,
    attempt: Int
): suspend TaskScope.() -> Unit = {
    val next = attempt + 1
    runCatching {
        // For attempt 2 this loads 3; any thrown error is caught and the result dropped.
        repository.load(next)
    }
}
